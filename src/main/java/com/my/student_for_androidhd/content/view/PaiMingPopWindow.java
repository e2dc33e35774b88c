/*
 * Builds and shows a floating ranking panel: a title above a list of entries, with the current
 * user's row highlighted. The constructor inflates the layout, binds the title, attaches an
 * adapter over the given list and creates the PopupWindow. Nothing appears until showPopupWindow
 * is called. The inner adapter reads itemList and myMingCi each time a row is drawn. The top three
 * rows get medal backgrounds, later rows get their number as text, and the row whose 1-based
 * position equals the user's rank gets highlight colours.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.dto.RenWuRankItem;

import java.util.List;

public class PaiMingPopWindow {

    private Context context;
    private PopupWindow popupWindow;
    /**
     * The same list object passed to the constructor; the adapter reads it on every getCount and
     * getView call.
     */
    private List<RenWuRankItem> itemList;
    /**
     * The user's 1-based rank, compared in getView with position + 1.
     */
    private int myMingCi;

    public PaiMingPopWindow(Context context, String title, List<RenWuRankItem> itemList, String mingci) {

        this.context = context;
        this.itemList = itemList;
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, so
        // construction fails on such a rank string.
        myMingCi = Integer.parseInt(mingci);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View conentView = inflater.inflate(R.layout.paimingpop, null);
        // The inflated content is wrapped in a RelativeLayout at wrap_content size, and that
        // wrapper becomes the popup's content view.
        RelativeLayout view = new RelativeLayout(context);
        view.addView(conentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        TextView tv_title = (TextView) conentView.findViewById(R.id.tv_title);
        ListView lv_paiming = (ListView) conentView.findViewById(R.id.lv_paiming);

        tv_title.setText(title);
        PopAdapter popAdapter = new PopAdapter();
        lv_paiming.setAdapter(popAdapter);

        Button btnClose = (Button) conentView.findViewById(R.id.btn_close);

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // popupWindow is assigned at the end of the constructor; a click can only arrive
                // after the popup is shown, so the field is set by then.
                popupWindow.dismiss();
            }
        });

        // Width and height come from dimension resources converted to pixels, so the list scrolls
        // inside a fixed-size window.
        popupWindow = new PopupWindow(view, context.getResources()
                .getDimensionPixelSize(R.dimen.pk_report_pop_width), context
                .getResources().getDimensionPixelSize(R.dimen.pk_report_pop_height));

    }

    /**
     * x and y are absolute offsets from the window's top-left, because NO_GRAVITY adds no
     * alignment.
     */
    public void showPopupWindow(View parent, int x, int y) {

        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // A transparent oval is set as the background, so the popup gets no visible frame while
        // still having a background drawable.
        popupWindow.setBackgroundDrawable(this.getDrawable());
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        popupWindow.update();
    }

    private Drawable getDrawable() {

        ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
        bgdrawable.getPaint().setColor(
                context.getResources().getColor(android.R.color.transparent));

        return bgdrawable;

    }

    private final class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return itemList.size();
        }

        @Override
        public Object getItem(int position) {

            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Rows are recycled through convertView; the ViewHolder stored in its tag avoids repeated
         * findViewById calls.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_paiming, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_mingci = (TextView) convertView.findViewById(R.id.item_tv_mingci);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_tv_name);
                viewHolder.tv_data = (TextView) convertView.findViewById(R.id.item_tv_data);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final TextView tv_mingci = viewHolder.tv_mingci;
            final TextView tv_name = viewHolder.tv_name;
            final TextView tv_data = viewHolder.tv_data;

            RenWuRankItem item = itemList.get(position);
            // Text and background are cleared first because a recycled view keeps state from its
            // last row. For example, a view reused from rank 2 would otherwise still show the
            // medal at rank 5.
            tv_mingci.setText("");
            tv_mingci.setBackgroundResource(0);

            // Position is zero-based, so position 0 is rank 1 and gets a medal drawable with no
            // text. Position 3 falls to default and shows "4".
            switch (position + 1) {

                case 1:
                    tv_mingci.setBackgroundResource(R.drawable.item_num_1);
                    break;
                case 2:
                    tv_mingci.setBackgroundResource(R.drawable.item_num_2);
                    break;
                case 3:
                    tv_mingci.setBackgroundResource(R.drawable.item_num_3);
                    break;

                default:

                    tv_mingci.setText((position + 1) + "");
            }
            tv_name.setText(item.getNick());
            tv_data.setText(item.getRate());

            //我的排名,改变颜色
            if (myMingCi == (position + 1)) {
                tv_name.setTextColor(context.getResources().getColor(R.color.myMingCiColor));
                tv_data.setTextColor(context.getResources().getColor(R.color.myMingCiColor));
                convertView.setBackgroundResource(R.color.myMingCiColorBgm);
            } else {
                tv_name.setTextColor(context.getResources().getColor(R.color.myMingCiColorDefault));
                tv_data.setTextColor(context.getResources().getColor(R.color.myMingCiColorDefault));
                convertView.setBackgroundResource(0);
            }
            return convertView;
        }

        /**
         * Caches the three text views of one inflated row.
         */
        class ViewHolder {

            TextView tv_mingci;
            TextView tv_name;
            TextView tv_data;
        }
    }
}
