#!/bin/sh
# Run by Maven in generate-sources, after dependency:build-classpath wrote the resolved AAR paths to
# target/aars.txt (the app's) and target/test-aars.txt (test-only: Robolectric's androidx.test ones).
# Puts each AAR's classes on the classpath (target/classes, target/test-classes) and runs aapt (v1)
# once over src/main/res plus every library's res/: R.java for the app and for each library package
# (not androidx.recyclerview, whose R.java is committed) and target/resources.ap_ for Robolectric.
set -eu
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
unpack() { # $1 = AAR, $2 = where its classes go; leaves the unpacked AAR in $d
  d="$T/aar/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$d"
  unzip -qo "$d/classes.jar" -d "$2"
}
for aar in $(tr ':' ' ' < "$T/test-aars.txt"); do unpack "$aar" "$T/test-classes"; done
res="" pkgs=""
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  unpack "$aar" "$T/classes"
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ "$pkg" != androidx.recyclerview ]; then pkgs="$pkgs${pkgs:+:}$pkg"; fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
