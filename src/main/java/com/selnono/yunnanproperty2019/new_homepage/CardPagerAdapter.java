/*
 * Supplies a four-page ViewPager of home-page summary cards built from one
 * HomePageMessageBean.ResultBean passed at construction. Callers add CardItem entries with
 * addCardItem, whose type picks which section of the bean a page shows, and register a click
 * listener. instantiateItem then inflates each page, fills its three text lines, colors and
 * images, and records its CardView so getCardViewAt can return it to callers of the CardAdapter
 * interface. destroyItem removes the page and clears that record, so the CardView list holds only
 * pages that are currently instantiated.
 */
package com.selnono.yunnanproperty2019.new_homepage;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.HomePageMessageBean;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * One entry per addCardItem call, and the index equals the pager position, so instantiateItem
     * needs an entry at every position up to getCount() - 1.
     */
    private List<CardItem> mData;
    /**
     * Parallel to mData: addCardItem reserves a null slot so set(position, ...) in instantiateItem
     * stays in range; a slot holds a CardView only while that page is instantiated.
     */
    private List<CardView> mViews;
    private HomePageMessageBean.ResultBean messageBean;
    /**
     * Zero until the first page is built, then fixed to that card's elevation and shared by every
     * later page.
     */
    private float mBaseElevation;
    /**
     * Must be set through setOnItemClickListener before any text is tapped, because the click
     * handlers call it without a null check.
     */
    private OnItemClickListener listener;

    public CardPagerAdapter(HomePageMessageBean.ResultBean messageBean) {
        this.messageBean=messageBean;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    /**
     * Appending the null placeholder and the item together keeps both lists the same length.
     */
    public void addCardItem(CardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false and then added explicitly, so the view stays in the
        // container until destroyItem removes it.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.message_menu_item, container, false);
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.message_cardView);

        // Only the first card built sets the base; e.g. if it reports 4.0, every card afterwards
        // gets a max elevation of 4.0 × 8 = 32.0.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        ConstraintLayout item_back=(ConstraintLayout)view.findViewById(R.id.item_back);
        TextView item_tip=(TextView)view.findViewById(R.id.item_tip);
        TextView item_img=(TextView) view.findViewById(R.id.item_img);
        TextView titleTextView=(TextView)view.findViewById(R.id.titleTextView);
        TextView contentTextView=(TextView)view.findViewById(R.id.contentTextView);
        TextView contentTextView1=(TextView)view.findViewById(R.id.contentTextView1);

        //点击
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the page position with 0 for the title line; the two content lines below
                // report 1 and 2.
                listener.cardOnClick(position,0);
            }
        });
        contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cardOnClick(position,1);
            }
        });
        contentTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cardOnClick(position,2);
            }
        });

        // Type picks the card: 0 shows the three deal counts from getDealVo(), 1 the entrust list,
        // 2 the message list, and any other value the announcement list; each case also sets its
        // own text color, background, tip label and icon.
        int dataItemType=mData.get(position).getType();
        switch (dataItemType){
            case 0:
                // The title shows the pending count, the first content line the copy count, and
                // the second content line the already-handled count.
                contentTextView1.setText("已处理的："+messageBean.getDealVo().getAlreadyNum());
                contentTextView.setText("抄送我的："+messageBean.getDealVo().getCopyNum());
                titleTextView.setText("待处理的："+messageBean.getDealVo().getPendingNum());
                titleTextView.setTextColor(Color.parseColor("#D12C23"));
                contentTextView.setTextColor(Color.parseColor("#D12C23"));
                contentTextView1.setTextColor(Color.parseColor("#D12C23"));


                item_back.setBackground(view.getResources().getDrawable(R.drawable.home_bannar_red_shape));
                item_tip.setBackground(view.getResources().getDrawable(R.drawable.home_tip1_shape));
                item_tip.setText("    待办    ");
                item_img.setBackground(view.getResources().getDrawable(R.drawable.home_db));
                break;
            case 1:
                item_back.setBackground(view.getResources().getDrawable(R.drawable.home_bannar_red2_shape));
                item_tip.setBackground(view.getResources().getDrawable(R.drawable.home_tip2_shape));
                item_tip.setText("    任务    ");
                item_img.setBackground(view.getResources().getDrawable(R.drawable.home_rw));
                // An empty entrust list gets placeholder title text instead of item 0.
                if(messageBean.getEntrustList().size()==0){
                    titleTextView.setText("暂无任务");
                }else {
                    titleTextView.setText("任务1："+messageBean.getEntrustList().get(0).getContent());
                }
                titleTextView.setTextColor(Color.parseColor("#DD6A21"));
                contentTextView.setTextColor(Color.parseColor("#DD6A21"));
                contentTextView1.setTextColor(Color.parseColor("#DD6A21"));

                // The two content lines show items 1 and 2 only when they exist; e.g. a list of
                // size 2 fills the first content line and blanks the second, and a size of 0 or 1
                // blanks both.
                if(messageBean.getEntrustList().size()>2){
                    contentTextView.setText("任务2："+messageBean.getEntrustList().get(1).getContent());
                    contentTextView1.setText("任务3："+messageBean.getEntrustList().get(2).getContent());
                }else if(messageBean.getEntrustList().size()==2){
                    contentTextView.setText("任务2："+messageBean.getEntrustList().get(1).getContent());
                    contentTextView1.setText("");
                }else{
                    contentTextView.setText("");
                    contentTextView1.setText("");
                }

                break;
            case 2:
                item_back.setBackground(view.getResources().getDrawable(R.drawable.home_bannar_blue_shape));
                item_tip.setBackground(view.getResources().getDrawable(R.drawable.home_tip3_shape));
                item_tip.setText("    消息    ");
                item_img.setBackground(view.getResources().getDrawable(R.drawable.home_xx));
                // The title falls back to a placeholder both for an empty list and when item 0's
                // content equals the marker string tested here; the content lines below still show
                // items 1 and 2 if they exist.
                if(messageBean.getMessage().size()==0){
                    titleTextView.setText("暂无消息");
                }else if(messageBean.getMessage().get(0).getContent().equals("暂无消息")){
                    titleTextView.setText("暂无消息");
                } else{
                    titleTextView.setText("消息1："+messageBean.getMessage().get(0).getContent());
                }
                titleTextView.setTextColor(Color.parseColor("#28A9CC"));
                contentTextView.setTextColor(Color.parseColor("#28A9CC"));
                contentTextView1.setTextColor(Color.parseColor("#28A9CC"));

                if(messageBean.getMessage().size()>2){
                    contentTextView.setText("消息2："+messageBean.getMessage().get(1).getContent());
                    contentTextView1.setText("消息3："+messageBean.getMessage().get(2).getContent());
                }else if(messageBean.getMessage().size()==2){
                    contentTextView.setText("消息2："+messageBean.getMessage().get(1).getContent());
                    contentTextView1.setText("");
                }else{
                    contentTextView.setText("");
                    contentTextView1.setText("");
                }
                break;
            // Covers type 3 and every other value alike.
            default:
                item_back.setBackground(view.getResources().getDrawable(R.drawable.home_bannar_yellow_shape));
                item_tip.setBackground(view.getResources().getDrawable(R.drawable.home_tip4_shape));
                item_tip.setText("    公告    ");
                item_img.setBackground(view.getResources().getDrawable(R.drawable.home_gg));
                if(messageBean.getAnnounceList().size()==0){
                    titleTextView.setText("暂无公告");
                }else if(messageBean.getAnnounceList().get(0).getContent().equals("暂无消息")){
                    titleTextView.setText("暂无公告");
                }else{
                    titleTextView.setText("公告1："+messageBean.getAnnounceList().get(0).getContent());
                }

                titleTextView.setTextColor(Color.parseColor("#E5B31E"));
                contentTextView.setTextColor(Color.parseColor("#E5B31E"));
                contentTextView1.setTextColor(Color.parseColor("#E5B31E"));

                if(messageBean.getAnnounceList().size()>2){
                    contentTextView.setText("公告2："+messageBean.getAnnounceList().get(1).getContent());
                    contentTextView1.setText("公告3："+messageBean.getAnnounceList().get(2).getContent());
                }else if(messageBean.getAnnounceList().size()==2){
                    contentTextView.setText("公告2："+messageBean.getAnnounceList().get(1).getContent());
                    contentTextView1.setText("");
                }else{
                    contentTextView.setText("");
                    contentTextView1.setText("");
                }
                break;
        }

        // Reapplied on every build so each card allows eight times the shared base; CardView
        // reserves shadow space for this maximum, which leaves room to raise the elevation later.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        // Recording the card here is what makes getCardViewAt return non-null for this position.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clears the slot so that getCardViewAt no longer returns a view that has left the
        // container.
        container.removeView((View)object);
        mViews.set(position, null);
    }

    /**
     * Replaces any earlier listener; the handlers read the field at click time, so setting it
     * after pages exist still takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Receives pos as the pager position and textViewPos as 0, 1 or 2 for the tapped line.
     */
    public interface OnItemClickListener{
        void cardOnClick(int pos,int
                textViewPos);
    }

    private void bind(CardItem item, View view) {
    }

}
