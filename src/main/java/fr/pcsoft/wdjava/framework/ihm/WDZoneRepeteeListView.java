/*
 * List view for a repeated zone. When a touch starts on a row left empty, it moves the zone's
 * shared field layout into that row before normal touch handling. It also sets no limit on how far
 * arrow-key scrolling may move.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

class WDZoneRepeteeListView extends ListView {
  final WDZoneRepetee2 zoneRepetee;

  WDZoneRepeteeListView(WDZoneRepetee2 zoneRepetee, Context context) {

    super(context) ;
    this.zoneRepetee=zoneRepetee;
  }
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Au toucher, on déplace le layout partagé dans la ligne touchée si elle est vide
    if(ev.getAction()==MotionEvent.ACTION_DOWN) {
      int nPost=zoneRepetee.listView.pointToPosition((int)ev.getX(),(int)ev.getY());

      if(nPost>=0) {
        // Child views are indexed from the first visible position, hence the subtraction from the
        // adapter position.
        View vueEnfant=zoneRepetee.listView.getChildAt(nPost-zoneRepetee.listView.getFirstVisiblePosition());
         
        // Only an empty row container takes the layout, and the layout is first detached from its
        // current parent, since a view can have only one parent.
        if(vueEnfant instanceof RepeatedItemLayout&&
          ((ViewGroup)vueEnfant).getChildCount()==0) {
          if(zoneRepetee.getLayout().getParent()!=null) {
            ((ViewGroup)zoneRepetee.getLayout().getParent()).removeView(zoneRepetee.getLayout());
          }
          ((ViewGroup)vueEnfant).addView(zoneRepetee.getLayout());
          zoneRepetee.setIndicePositionTouchee(nPost);
        }

      }

    }
    
    return super.dispatchTouchEvent(ev);
  }


  @Override
  public int getMaxScrollAmount() {
    // Sets no limit on the distance a single arrow-key scroll may move.
    return Integer.MAX_VALUE;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

  }

}
