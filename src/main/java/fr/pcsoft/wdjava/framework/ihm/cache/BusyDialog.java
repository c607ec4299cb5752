/*
 * Shows one shared modal progress dialog while nested work runs, and keeps a stack of status texts
 * so each inner task can replace the message and the outer one gets its text back when the inner
 * task ends. The static instance is created on demand for the current activity. pushMessage shows
 * it on the first push, and popMessage dismisses it when the last message is removed. reset then
 * drops the instance, so the next getInstance builds a fresh dialog. Push and pop calls must
 * therefore come in balanced pairs.
 */
package fr.pcsoft.wdjava.framework.ihm.cache;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;

import java.util.Stack;

public class BusyDialog extends Dialog
{
   /**
    * The shared dialog; null while idle and again after reset.
    */
   private static BusyDialog instance = null;
   private android.widget.ProgressBar progressBar = null;
   private android.widget.TextView	messageView = null;
   Stack		messages = new Stack();
   /**
    * Counts pushes not yet popped; it tracks the stack size and decides when the dialog is shown
    * and dismissed.
    */
   private int				   depth = 0;
   private android.app.Activity owner = null;
   
   private BusyDialog(android.content.Context context)
   {
	   super(context);
	   if (context instanceof android.app.Activity)
	   {
	   	// owner stays null for a non-activity context, so hideIfOwnedBy never matches such a
	   	// dialog.
	   	owner=(android.app.Activity)context;
	   }
   }
   public static void hideIfOwnedBy(android.app.Activity owner)
   {
   	if(isBusy() && instance.owner==owner)
   	{
   		instance.dismissAndReset();
   	}
   }
	
   public static BusyDialog getInstance() 
   {
	   if(instance == null)
		   instance = new BusyDialog(ActivityHolder.getCurrentActivity());
	   return instance;
   }
   
   public final static boolean isBusy()
   {
		return instance != null 
		&& instance.depth > 0;
   }
   
	private void dismissAndReset()
	{
		super.dismiss();
		reset();
	}
	
   public void reset()
   {
	   // After this the object is detached: its stack is null and the static slot is cleared, so
	   // callers must go through getInstance again.
	   owner=null;
	   progressBar = null;
	   messageView = null;
	   if (messages!=null)
	   {
		   messages.clear();
		   messages=null;
	   }
	   instance = null;
   } 
	
   public void pushMessage(String message,boolean wait)
   {
	   // Only the first push shows the dialog; nested pushes only change the text.
	   if(depth == 0)
		   show();
	   depth ++;

	   if (messageView!=null)
		   messageView.setText(message.equals("")?"":" "+message);
	   messages.push(message);
	   if(wait)
		   DelayUtils.sleepMillis(-20);
	   
   }
   
   public void popMessage()
   {
	   // Extra pops at depth zero are ignored.
	   if(depth > 0)
	   {
		   depth --;
		   messages.pop();
		   if(depth > 0)
		   {
			   if (messageView!=null)
			   {
				   // Example: push "A", push "B", then one pop shows "A" again (this time without
				   // the leading space), and a second pop dismisses.
				   messageView.setText(messages.isEmpty() ? "" : (String) messages.peek());
				   DelayUtils.sleepDefault();
			   }
		   }
		   else 
			   dismissAndReset();
	   }
   }
	
   /*
    * (non-Javadoc)
    * @see android.app.Dialog#onCreate(android.os.Bundle)
    */
   @Override protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // This must run before setContentView, because Android rejects requestFeature once content
      // has been added.
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      
      LinearLayout ll = new LinearLayout(getContext());
      ll.setOrientation(LinearLayout.HORIZONTAL);
      
      progressBar = new android.widget.ProgressBar(getContext());
      progressBar.setIndeterminate(true);

      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
    		  LinearLayout.LayoutParams.WRAP_CONTENT,
    		  LinearLayout.LayoutParams.WRAP_CONTENT);
      lp.setMargins(8, 8, 4, 8);
      ll.addView(progressBar, lp);
      messageView = new android.widget.TextView(getContext());
      messageView.setGravity(Gravity.CENTER);
      lp = new LinearLayout.LayoutParams(
    		  LinearLayout.LayoutParams.WRAP_CONTENT,
    		  LinearLayout.LayoutParams.MATCH_PARENT);
      lp.setMargins(0, 8, 4, 8);
      ll.addView(messageView, lp);

      ll.setPadding(4, 4, 4, 4);

      // The back key can't close the dialog; only popMessage or hideIfOwnedBy dismiss it.
      setCancelable(false);
      setContentView(ll);
      if(WDObjet.stateFlag)
         ColorUtils.tick++;
   } // onCreate()
}
