/*
 * Builds a question view that loads the topic page into a WebView and lets the student attach
 * photo answers, shown in three thumbnail slots that open a zoom screen when tapped. The
 * constructor inflates the layout, shows a progress dialog until the page finishes, wires the
 * buttons and calls Init to build the take/choose/cancel popup. The host supplies picture paths
 * through setImageViewAnswer and handles the ChooseImageIterface callbacks. Tapping a thumbnail
 * registers this view with ZoomImageActivity, which can call back into delPicture. imagePath stays
 * null until setImageViewAnswer runs, so reset, delete and thumbnail refresh all rely on that call
 * having come first.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.RenWuTa.ZoomImageActivity;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.ImageUtil;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class PppPhoneSubmit extends LinearLayout implements ZoomImageActivity.IDeletePicture {
    protected KnowledgeDto kdto;
    protected String answer_num;
    protected String true_answer;
    protected String choose_answer = "";
    protected String html;
    protected String course;
    protected Button btnCommit;
    protected Button btn_sendPicture;
    protected Button btn_addPicture;
    protected Button btnNextButton;
    protected Button btn_resetImage;
    protected Button btn_No;
    protected WebView wbContent;
    protected View parentView;
    /**
     * Fixed thumbnail slots in layout order; slot i shows imagePath entry i, so only as many paths
     * as there are slots can be drawn.
     */
    private List<ImageView> images;
    private ImageView imageView_answer;
    private ImageView imageView_answer1;
    private ImageView imageView_answer2;
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    /**
     * The caller's list itself, not a copy, so removals in delPicture also change the list the
     * host holds.
     */
    private List<String> imagePath;
    protected Context mContext;
    protected String phone_string;
    /**
     * Host callbacks for taking a photo, choosing one, and clearing its stored paths on reset.
     */
    private ChooseImageIterface mChooseImageIterface;

    public PppPhoneSubmit(Context context, KnowledgeDto kdto, ChooseImageIterface mChooseImageIterface) {
        super(context);
        this.mContext = context;
        this.kdto = kdto;
        answer_num = kdto.getAnswer_num();
        true_answer = kdto.getAnswer();
        html = kdto.getTopic_html();
        course = kdto.getCourse_id();
        this.mChooseImageIterface = mChooseImageIterface;
        // Inflated with a null root, so the layout is only attached by addView at the end of the
        // constructor.
        parentView = LayoutInflater.from(mContext).inflate(R.layout.activity_renwu_ppp_phone, null);
        wbContent = (WebView) parentView.findViewById(R.id.webview_self);
        // On SDK levels above 21, pages may load http resources from inside an https page.
        if (Build.VERSION.SDK_INT > 21) {
            WebSettings webSettings = wbContent.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        wbContent.loadUrl(html);
        final MyProgressDialog progressDialog = MyProgressDialog.createDialog(mContext);
        progressDialog.show();
        // Replaces the client set just above; because loadUrl returns before the page loads, this
        // subclass receives the page callbacks, and onPageFinished closes the progress dialog
        // shown here.
        wbContent.setWebViewClient(new TestWebViewClient(mContext) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("测试", "web转圈开始");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
                Log.e("测试", "web转圈结束");
            }
        });
        btnCommit = (Button) parentView.findViewById(R.id.btn_picture_submit);
        btn_sendPicture = (Button) parentView.findViewById(R.id.btn_sendPicture);
        btn_addPicture = (Button) parentView.findViewById(R.id.btn_addPictures);
        btnNextButton = (Button) parentView.findViewById(R.id.btn_picture_next);
        btn_resetImage = (Button) parentView.findViewById(R.id.btn_resetImage);
        btn_No = (Button) parentView.findViewById(R.id.btn_picture_submit_no);
        // Reset stays hidden until setBtnState shows it after the first picture is chosen.
        btn_resetImage.setVisibility(View.GONE);
        btn_sendPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_popup.startAnimation(AnimationUtils.loadAnimation(
                        mContext, R.anim.activity_translate_in));
                int[] location_add_btn = new int[2];
                btn_sendPicture.getLocationOnScreen(location_add_btn);
                // The popup's x matches the button's left edge on screen; y is 300 on the DT1
                // model and 200 on all others.
                if (Build.MODEL.equals("DT1")) {
                    pop.showAtLocation(btn_sendPicture, Gravity.START, location_add_btn[0], 300);
                } else {
                    pop.showAtLocation(btn_sendPicture, Gravity.START, location_add_btn[0], 200);
                }
            }
        });
        btn_addPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_popup.startAnimation(AnimationUtils.loadAnimation(
                        mContext, R.anim.activity_translate_in));
                int[] location_add_img = new int[2];
                btn_addPicture.getLocationOnScreen(location_add_img);
                if (Build.MODEL.equals("DT1")) {
                    // Same placement as the send button, but shifted 80 px to the left of the add
                    // button.
                    pop.showAtLocation(btn_addPicture, Gravity.START, location_add_img[0] - 80, 300);
                } else {
                    pop.showAtLocation(btn_addPicture, Gravity.START, location_add_img[0] - 80, 200);
                }
            }
        });
        btn_resetImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_sendPicture.setEnabled(true);
                btn_resetImage.setVisibility(View.GONE);
                btn_addPicture.setVisibility(View.GONE);
                // Hides one slot per current path; clearing the paths themselves is left to the
                // host's clearPicturePath.
                for (int i = 0; i < imagePath.size(); i++) {
                    images.get(i).setVisibility(View.GONE);
                }
                btn_No.setEnabled(true);
                mChooseImageIterface.clearPicturePath();
            }
        });
        images = new ArrayList<ImageView>();
        imageView_answer = (ImageView) parentView.findViewById(R.id.image_answer);
        imageView_answer1 = (ImageView) parentView.findViewById(R.id.image_answer1);
        imageView_answer2 = (ImageView) parentView.findViewById(R.id.image_answer2);
        images.add(imageView_answer);
        images.add(imageView_answer1);
        images.add(imageView_answer2);
        // Init must run here because both popup-opening handlers use pop and ll_popup.
        Init();
        addView(parentView);
    }

    /**
     * Called after a picture is chosen: blocks choosing a new first picture and offers reset and
     * add-more instead.
     */
    public void setBtnState() {
        btn_sendPicture.setEnabled(false);
        btn_resetImage.setVisibility(View.VISIBLE);
        btn_addPicture.setVisibility(View.VISIBLE);
    }

    public void setAddBtnState() {
        btn_addPicture.setVisibility(View.GONE);
    }

    /**
     * Stores the host's path list, disables the no-answer button and draws a thumbnail for each
     * path.
     */
    public void setImageViewAnswer(List<String> imagePath) {
        this.imagePath = imagePath;
        btn_No.setEnabled(false);
        setImageViewClickListener();
    }

    public void onClick(View v) {

    }

    public void setAddBtnGone() {
        btn_addPicture.setVisibility(View.GONE);
    }

    /**
     * true shows commit and hides next while keeping its space (INVISIBLE); false removes commit
     * entirely and shows next.
     */
    public void setSubmitBtn(boolean setBtn) {
        if (setBtn) {
            btnCommit.setVisibility(View.VISIBLE);
            btnNextButton.setVisibility(View.INVISIBLE);
        } else {
            btnCommit.setVisibility(View.GONE);
            btnNextButton.setVisibility(View.VISIBLE);
        }
    }

    public void setSendBtnGone() {
        btn_sendPicture.setVisibility(View.INVISIBLE);
    }

    public void Init() {
        // The constructor takes this view as content, but setContentView below replaces it with
        // the inflated menu.
        pop = new PopupWindow(this);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LayoutParams.WRAP_CONTENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touches enabled, a tap outside can
        // dismiss the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btn_TakePhoto = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button btn_ChosePhoto = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button btn_Cancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the popup's backdrop closes it just like cancel does.
        parent.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_TakePhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The host is told first, then the popup closes and its slide-in animation is
                // cleared.
                mChooseImageIterface.onTakePhotoItemclick();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_ChosePhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mChooseImageIterface.onChoosePhotoItemclick();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_Cancle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    @Override
    public void delPicture(String path) {
        imagePath.remove(path);
        for (int i = 0; i < images.size(); i++) {
            images.get(i).setVisibility(View.GONE);
        }
        if (imagePath.size() == 0) {
            btn_resetImage.setVisibility(View.GONE);
            btn_addPicture.setVisibility(View.GONE);
            btn_sendPicture.setEnabled(true);
        } else {
            btn_resetImage.setVisibility(View.VISIBLE);
            btn_addPicture.setVisibility(View.VISIBLE);
        }
        btn_No.setEnabled(imagePath.size() == 0);
        setImageViewClickListener();
    }

    public void reViewPicture(int index) {
        // Registers this view as the delete callback before opening the zoom screen, passing the
        // path under the key "image_paht" and the tag "PPP".
        ZoomImageActivity.initIDeletePicture(this);
        mContext.startActivity(new Intent(mContext, ZoomImageActivity.class).putExtra("image_paht", imagePath.get(index)).putExtra("tag", "PPP"));
    }

    public void setImageViewClickListener() {
        for (int i = 0; i < imagePath.size(); i++) {
            final int index = i;
            // Decodes each file and scales it with ImageUtil.getThumbnail at 90 by 80; the final
            // index copy gives each listener its own picture.
            images.get(index).setImageBitmap(ImageUtil.getThumbnail(ImageUtil.createBitmap(imagePath.get(index)), 90, 80));
            images.get(index).setVisibility(View.VISIBLE);
            images.get(index).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    reViewPicture(index);
                }
            });
        }
    }

    public interface ChooseImageIterface {
        void onTakePhotoItemclick();

        void onChoosePhotoItemclick();

        void clearPicturePath();
    }

    /**
     * Applies one visibility value to both commit and next, unlike setSubmitBtn which sets them
     * oppositely.
     */
    public void setBtnVisibility(int visibility) {
        btnCommit.setVisibility(visibility);
        btnNextButton.setVisibility(visibility);
    }
}
