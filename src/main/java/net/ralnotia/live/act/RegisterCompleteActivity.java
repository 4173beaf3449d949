/*
 * Completes a new account's profile with an avatar photo, a nickname and a gender. The photo comes
 * back from PhotoActivity through onActivityResult as a local path. The nickname starts as the
 * current user's lastname, and the gender starts at 1 because onCreate calls selectGender(1).
 * Submitting needs both a picked photo and a non-blank nickname, then uploads the photo under the
 * current user's id. requestUserEdit, which is not private, sends userEdit with the current user's
 * stored fields plus this screen's nickname and gender.
 */
package net.ralnotia.live.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import java.io.File;

import me.lxw.dtl.util.DensityUtil;
import me.lxw.dtl.ui.UIBaseActivity;
import me.lxw.dtl.ui.views.BindView;
import me.lxw.dtl.ui.views.OnClick;
import me.lxw.dtl.widget.NetworkImageView;

import net.ralnotia.live.LiveApplication;
import net.ralnotia.live.R;
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.LoadingDialog;
import net.ralnotia.live.utils.RequestParam;

public class RegisterCompleteActivity extends UIBaseActivity implements View.OnClickListener{

    @BindView(R.id.reg_complete_header) NetworkImageView headerImage;
    @BindView(R.id.reg_complete_nan) NetworkImageView maleAvatar;
    @BindView(R.id.reg_complete_nv) NetworkImageView femaleAvatar;
    @BindView(R.id.reg_complete_nick_name) EditText nickNameInput;
    @BindView(R.id.register_complete_btn) TextView registerButton;
    @BindView(R.id.reg_complete_sex_layout) View sexLayout;
    @BindView(R.id.background_iv) NetworkImageView backgroundImage;

    /**
     * Stays null until a photo is picked in this session, because the header is filled by URL in
     * onCreate without setting this field. A user must therefore pick a new photo to submit.
     */
    private String imagePath;

    /**
     * Passed to PhotoActivity.start and compared in onActivityResult, so both must use the same
     * value.
     */
    private int photoRequestCode = 1;

    @Override
    @OnClick({R.id.reg_complete_header, R.id.register_complete_btn, R.id.reg_complete_nan, R.id.reg_complete_nv})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reg_complete_header:
                PhotoActivity.start(this, photoRequestCode);
                break;

            case R.id.reg_complete_nan:
                // The gender codes are 1 for the male avatar and 2 for the female one, and the
                // same number is later sent as id_gender.
                selectGender(1);
                break;

            case R.id.reg_complete_nv:
                selectGender(2);
                break;

            case R.id.register_complete_btn:
                // Any exception thrown while validating or starting the upload is printed, and the
                // click handler returns normally.
                try {
                    submitRegistration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    LoadingDialog loadingDialog;

    // 注册
    private void submitRegistration(){
        // The photo is checked before the nickname, so with both missing only the photo toast
        // appears. The loading dialog is made and shown only after both checks pass.
        if (TextUtils.isEmpty(imagePath)){
            DensityUtil.showToast("请选择头像照片");
        } else if (TextUtils.isEmpty(nickNameInput.getText().toString().trim())){
            DensityUtil.showToast("请填写昵称");
        } else {
            if (loadingDialog == null){
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.setMessage("正在完成注册，请稍等...");
            loadingDialog.show();
            // 上传头像
            ApiClient.upload(new UploadCallback(this),
                    new File[]{new File(imagePath)},
                    new String[]{"multipart/form-data"},
                    new RequestParam("module", "user"),
                    new RequestParam("action", "userUpload"),
                    new RequestParam("customer_id", LiveApplication.getCurrentUser().getId())
            );
        }
    }

    /**
     * 完善用户信息
     */
    final void requestUserEdit(){
        // Every field except nickname and id_gender is read from LiveApplication's current user at
        // the moment of the call. The gender int is sent as decimal text, so 2 becomes "2".
        ApiClient.request(new UserEditCallback(this),
                new RequestParam("module", "user"),
                new RequestParam("action", "userEdit"),
                new RequestParam("nickname", nickNameInput.getText().toString().trim()),
                new RequestParam("id_customer", LiveApplication.getCurrentUser().getId()),
                new RequestParam("name", LiveApplication.getCurrentUser().getFirstname()),
                new RequestParam("email", LiveApplication.getCurrentUser().getEmail()),
                new RequestParam("birthday", LiveApplication.getCurrentUser().getBirthday()),
                new RequestParam("password", LiveApplication.getCurrentUser().getPasswd()),
                new RequestParam("newsletter", LiveApplication.getCurrentUser().getNewsletter()),
                new RequestParam("secure_key", LiveApplication.getCurrentUser().getSecure_key()),
                new RequestParam("description", LiveApplication.getCurrentUser().getDescription()),
                new RequestParam("id_gender", String.valueOf(gender))
        );
    }

    String pendingText = "";

    int gender;

    /**
     * Records the choice and rebuilds the round border on both avatars. The chosen one gets a red
     * 5dp border, and the other keeps a 5dp border in 0x00FFFFFF, whose alpha is zero. With gender
     * 2 the male border is invisible and the female one is red. Any value other than 1 or 2 makes
     * both borders invisible.
     */
    void selectGender(int gender){
        this.gender = gender;
        int maleColor = 0x00FFFFFF;
        int femaleColor = 0x00FFFFFF;
        if (gender == 1){
            maleColor = Color.RED;
        }
        if (gender == 2){
            femaleColor = Color.RED;
        }

        GenericDraweeHierarchy maleHierarchy = maleAvatar.getHierarchy();
        RoundingParams maleRParams = new RoundingParams();
        maleRParams.setBorder(maleColor, DensityUtil.dp(5));
        maleRParams.setRoundAsCircle(true);
        maleHierarchy.setRoundingParams(maleRParams);

        GenericDraweeHierarchy femaleHierarchy = femaleAvatar.getHierarchy();
        RoundingParams femaleRParams = new RoundingParams();
        femaleRParams.setBorder(femaleColor, DensityUtil.dp(5));
        femaleRParams.setRoundAsCircle(true);
        femaleHierarchy.setRoundingParams(femaleRParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent is ignored, so an earlier imagePath and header image stay as they
        // were.
        if (data == null){
            return;
        }

        if (requestCode == photoRequestCode){
            // The path arrives in the "imageUrl" extra. It is shown in the header and later
            // becomes the File that is uploaded.
            imagePath = data.getStringExtra("imageUrl");
            headerImage.setImagePath(imagePath);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reg_complete);
        // Assumes a current user already exists. Its lastname fills the nickname and its photo URL
        // fills the header.
        nickNameInput.setText(LiveApplication.getCurrentUser().getLastname());
        headerImage.setImageUrl(LiveApplication.getCurrentUser().getPhoto());

        backgroundImage.setImageResId(R.drawable.gd_zb_denglu_bg);
        maleAvatar.setImageResId(R.drawable.gd_zhuce_nan_d);
        femaleAvatar.setImageResId(R.drawable.gd_zhuce_nv_d);

        nickNameInput.setBackgroundDrawable(DensityUtil.roundBackground(0x55FFFFFF, 0x00000000, 0, 15));
        nickNameInput.setBackgroundDrawable(DensityUtil.roundBackground(0x55FFFFFF, 0x00000000, 0, 15));
        sexLayout.setBackgroundDrawable(DensityUtil.roundBackground(0x55FFFFFF, 0x00000000, 0, 15));
        registerButton.setBackgroundDrawable(DensityUtil.roundBackground(0xFFD65851, 0x00000000, 0, 15));

        // Highlights the male avatar and sets gender to 1, so a user who never taps a gender still
        // sends a valid code.
        selectGender(1);
    }
}
