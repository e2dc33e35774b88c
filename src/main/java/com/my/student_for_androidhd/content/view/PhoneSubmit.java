/*
 * Provides a question view where the answer is a photo. It loads the question's topic_html into a
 * WebView as a URL, showing a progress dialog until the page finishes. It offers buttons to pick a
 * picture, reset it, and submit or go to the next question. Taking or choosing the photo is left
 * to the host through ChooseImageIterface, called from a popup menu built in Init.
 * setImageViewAnswer and setBtnState show a picked image and switch the buttons. The reset button
 * flips those buttons back and asks the host to clear the picture path.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.my.student_for_androidhd.content.R;
import com.my.student_for_androidhd.content.activity.RenWuTa.ZoomImageActivity;
import com.my.student_for_androidhd.content.dto.KnowledgeDto;
import com.my.student_for_androidhd.content.util.TestWebViewClient;

public class PhoneSubmit extends LinearLayout {
    /**
     * These values are read from the dto once, in the constructor.
     */
    protected KnowledgeDto kdto;
    protected String answer_num;
    protected String true_answer;
    protected String html;
    protected String course;
    protected Context mContext;
    protected View parentView;
    protected WebView wbContent;
    protected Button btnCommit;
    protected Button btn_sendPicture;
    protected Button btnNextButton;
    protected Button btn_resetImage;
    protected String phone_string;
    private LinearLayout ll_popup;
    protected String choose_answer = ""; //选择的答案
    /**
     * Null until Init runs; the constructor calls Init before the view is added, so the send
     * button's click handler finds it created.
     */
    private PopupWindow pop = null;
    private ImageView imageView_answer;
    /**
     * Set by setImageViewAnswer and passed to the zoom screen; it is null if no image has been
     * set.
     */
    private String imagePath;
    private ChooseImageIterface mChooseImageIterface;

    /**
     * Callbacks to the host: the two popup items request a camera shot or a gallery pick, and
     * reset asks it to drop the stored path.
     */
    public interface ChooseImageIterface {
        void onTakePhotoItemclick();

        void onChoosePhotoItemclick();

        void clearPicturePath();
    }

    public PhoneSubmit(Context context, KnowledgeDto kdto, final ChooseImageIterface chooseImageIterface) {
        super(context);
        mContext = context;
        this.kdto = kdto;
        this.answer_num = kdto.getAnswer_num();
        this.true_answer = kdto.getAnswer();
        this.html = kdto.getTopic_html();
        this.course = kdto.getCourse_id();
        mChooseImageIterface = chooseImageIterface;

        // Inflated without a parent and attached to this layout by addView at the end of the
        // constructor.
        parentView = LayoutInflater.from(mContext).inflate(R.layout.activity_renwu_ppp_phone, null);

        wbContent = (WebView) parentView.findViewById(R.id.webview_self);

        //允许加载http和https混合的页面
        if (Build.VERSION.SDK_INT > 21) {
            wbContent.getSettings().setMixedContentMode(0);
        }

        wbContent.setWebViewClient(new TestWebViewClient(mContext));
        // topic_html is used as the page URL. The client installed just below replaces the one set
        // above, and its onPageFinished dismisses the dialog shown here.
        wbContent.loadUrl(html);
        final MyProgressDialog progressDialog = MyProgressDialog.createDialog(mContext);
        progressDialog.show();
        //设置web转圈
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
        btnNextButton = (Button) parentView.findViewById(R.id.btn_picture_next);
        btn_resetImage = (Button) parentView.findViewById(R.id.btn_resetImage);
        btn_resetImage.setVisibility(View.GONE);
        //加载图片
        btn_sendPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the slide-in animation on the menu container, then opens the popup. Each
                // menu action clears that animation again.
                ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));

                int[] location_add_btn = new int[2];
                btn_sendPicture.getLocationOnScreen(location_add_btn);//获取控件在屏幕中的位置

                // On devices whose model string is "DT1", the popup follows the button's screen x
                // with y at 300. Elsewhere it sits at fixed offsets 30, 200.
                if (android.os.Build.MODEL.equals("DT1")) {
                    pop.showAtLocation(btn_sendPicture, Gravity.START, location_add_btn[0], 300);
                } else {
                    pop.showAtLocation(btn_sendPicture, Gravity.START, 30, 200);
                }
            }
        });
        btn_resetImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles rather than sets the enabled state, undoing the toggle in setBtnState.
                // For example, the send button is disabled after setBtnState and enabled again
                // here, so the two calls must alternate.
                btn_sendPicture.setEnabled(!btn_sendPicture.isEnabled());
                mChooseImageIterface.clearPicturePath();
                btn_resetImage.setVisibility(View.GONE);
                imageView_answer.setVisibility(View.GONE);
            }
        });
        imageView_answer = (ImageView) parentView.findViewById(R.id.image_answer);
        imageView_answer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving screen must read the path under the same extra key, "image_paht".
                mContext.startActivity(new Intent(mContext, ZoomImageActivity.class)
                        .putExtra("image_paht", imagePath));
            }
        });
        Init();
        this.addView(parentView);

    }

    /**
     * Called once an image is present: flips the send button's enabled state and reveals the reset
     * button and the thumbnail.
     */
    public void setBtnState() {
        btn_sendPicture.setEnabled(!btn_sendPicture.isEnabled());
        btn_resetImage.setVisibility(View.VISIBLE);
        imageView_answer.setVisibility(View.VISIBLE);
    }

    /**
     * Only stores the path and bitmap; visibility is changed by setBtnState.
     */
    public void setImageViewAnswer(Bitmap bm, String imagePath) {
        this.imagePath = imagePath;
        imageView_answer.setImageBitmap(bm);
    }

    public void onClick(View v) {

    }

    /**
     * true shows submit and hides next with INVISIBLE, which keeps its space. false removes submit
     * with GONE and shows next.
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

    // 自定义pop
    public void Init() {

        // 设置pop
        pop = new PopupWindow(this);
        // The menu layout replaces the popup's initial content through setContentView below. A
        // background drawable, focusability and outside touchability together let taps outside the
        // menu close it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LayoutParams.WRAP_CONTENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btn_TakePhoto = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button btn_ChosePhoto = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button btn_Cancle = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);

        // A tap on the menu's outer area closes it like the cancel button.
        parent.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        // 拍照
        btn_TakePhoto.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The host is notified before the popup closes. The picked image comes back later
                // through setImageViewAnswer.
                mChooseImageIterface.onTakePhotoItemclick();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_ChosePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从相册里面取照片
                mChooseImageIterface.onChoosePhotoItemclick();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 取消按钮
        btn_Cancle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

    }

    /**
     * Applies one visibility value to both submit and next, unlike setSubmitBtn, which shows one
     * and hides the other.
     */
    public void setBtnVisibility(int vis) {
        btnCommit.setVisibility(vis);
        btnNextButton.setVisibility(vis);
    }

}
