/*
 * Binds a list of ModelQuestion.Ledger_Value items to a RecyclerView, with one single_ledger row
 * per item that shows the item's question text. The constructor keeps the list it is given.
 * setFilter replaces it with a fresh copy of another list and redraws all rows.
 */
package com.weldazo.aisshprafeedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Question_Adapter
  extends RecyclerView.Adapter<Question_Adapter.MyViewHolder>
{
  Context context;
  String deal;
  /**
   * Backing list whose size is the row count; replacing it without notifyDataSetChanged would
   * leave the view out of step.
   */
  ArrayList<ModelQuestion.Ledger_Value> myList;
  SharedPreferences sp;
  
  public Question_Adapter(ArrayList<ModelQuestion.Ledger_Value> myList, Context context)
  {
    this.myList = myList;
    this.context = context;
  }
  
  public int getItemCount()
  {
    return this.myList.size();
  }
  
  /**
   * position indexes myList directly; only the cname text is set, and ll keeps its inflated state.
   */
  public void onBindViewHolder(MyViewHolder holder, int position)
  {
    holder.cname.setText(this.myList.get(position).getQuestion());
  }
  
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // attachToRoot is false because RecyclerView adds the row itself, while passing parent gives
    // the row layout params suited to it.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_ledger, parent, false);
    this.sp = PreferenceManager.getDefaultSharedPreferences(this.context);
    return new MyViewHolder(view);
  }
  
  public void setFilter(ArrayList<ModelQuestion.Ledger_Value> list)
  {
    // Copying into a new list keeps later changes to the caller's list from reaching the adapter.
    // notifyDataSetChanged then rebinds every row, since no finer change is known.
    this.myList = new ArrayList<>();
    this.myList.addAll(list);
    notifyDataSetChanged();
  }
  
  public class MyViewHolder
    extends RecyclerView.ViewHolder
  {
    TextView cname;
    LinearLayout ll;
    
    public MyViewHolder(View view)
    {
      super(view);
      this.cname = ((TextView)view.findViewById(R.id.cname));
      this.ll = ((LinearLayout)view.findViewById(R.id.ll));
    }
  }
}
