/*
 * Shows the activity_thanku screen, whose single button starts HomeActivity and finishes this
 * activity.
 */
package com.weldazo.aisshprafeedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class ThankuActivity
  extends AppCompatActivity
{
  Button btn_new_survey;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_thanku);
    this.btn_new_survey = ((Button)findViewById(R.id.btn_new_survey));
    this.btn_new_survey.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        Intent intent = new Intent(ThankuActivity.this, HomeActivity.class);
        ThankuActivity.this.startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back from HomeActivity
        // does not return here.
        ThankuActivity.this.finish();
      }
    });
  }
}
