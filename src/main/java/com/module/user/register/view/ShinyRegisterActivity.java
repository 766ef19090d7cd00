/*
 * Collects a nickname, age and sex for a new user and passes them to the view model's register
 * call. It moves on to ShinyAnswerActivity once the registered stream emits true. Nickname and age
 * are edited through dialogs that write back into on-screen text views, and those views are the
 * only store for the form values. Sex is held as the mutually exclusive selected state of two
 * buttons. initView prefills the fields from UserHelper.userInfo and selects male by default, and
 * the next button checks that both text fields are non-empty before registering.
 */
package com.module.user.register.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.sollelix.android.common.helper.StatusBarHelper;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.view.InputDialog;
import com.sollelix.android.common.view.dialog.widget.NumberPickDialog;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserHelper;
import com.sollelix.android.mvvm.base.BaseActivity;
import com.sollelix.android.statistics.Analytics;
import com.module.user.ActivityLayoutIds;
import com.module.user.AppResources;
import com.module.user.databinding.ModuleUserActivityRegisterBinding;
import com.module.user.register.viewmodel.RegisterViewModel;

public class ShinyRegisterActivity extends BaseActivity<ModuleUserActivityRegisterBinding, RegisterViewModel> {
    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.module_user_activity_register;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getVariableId() {
        return ActivityLayoutIds.registerViewModel;
    }

    @Override
    public void initListener() {
        super.initListener();
        viewModel.registered.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean registered) {
                // Only true advances; finish removes this form so that back does not return to it.
                if(registered) {
                    startActivity(new Intent(ShinyRegisterActivity.this,ShinyAnswerActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        // Each sex button selects itself and clears the other, so after initView's default exactly
        // one stays selected.
        binding.maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.maleButton.setSelected(true);
                binding.femaleButton.setSelected(false);
            }
        });

        binding.femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.maleButton.setSelected(false);
                binding.femaleButton.setSelected(true);
            }
        });

        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sex is encoded as 1 for male and 2 otherwise; since one button is always
                // selected, 2 means female.
                int sex = 0;
                if(binding.maleButton.isSelected()){
                    sex = 1;
                }
                else{
                    sex = 2;
                }
                String name = binding.nickNameText.getText().toString();
                if(StringUtils.isEmpty(name)){
                    ToastUtils.show(ShinyRegisterActivity.this, AppResources.string.nickname_empty);
                    return;
                }
                // The age text is filled from the stored user age and from the picker. Without
                // either it is empty, and the age must be picked first.
                if(StringUtils.isEmpty(binding.ageText.getText().toString())){
                    ToastUtils.show(ShinyRegisterActivity.this, AppResources.string.select_age);
                    return;
                }
                // Within this class the age text is set only from int values, at prefill or by the
                // picker, so it parses here.
                int age = Integer.valueOf(binding.ageText.getText().toString()).intValue();
                viewModel.register(name,age,sex);
                Logger.debug("11111111111111111: sex->"+sex);

                Analytics.onEvent(ShinyRegisterActivity.this,"resgiter","next");

            }
        });

        binding.ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ageText = binding.ageText.getText().toString();
                // Seeds the picker with the current age; empty or non-numeric text falls back to
                // 18, so a blank field opens the picker at 18.
                int age = 0;
                try {
                    age = Integer.parseInt(ageText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    age = 18;
                }
                new NumberPickDialog(ShinyRegisterActivity.this)
                        .setRange(99, 18,age)
                        .setTitle(getResources().getString(AppResources.string.select_age))
                        .setOnPickListener((dialog, pickedNumber) -> onAgePicked(dialog,pickedNumber))
                        .show();

            }
        });

        binding.nickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts with the current nickname and caps input at 16 characters;
                // confirm goes to onNameEntered.
                new InputDialog(ShinyRegisterActivity.this)
                        .setTitle(getResources().getString(AppResources.string.edit_nickname))
                        .setText(binding.nickNameText.getText().toString())
                        .setMaxLength(16)
                        .setOnConfirmListener((dialog, which) -> onNameEntered(dialog,which))
                        .show();
            }
        });

        // userInfo may be null here, and nick_name is checked separately, so a missing name leaves
        // the field empty.
        if(UserHelper.userInfo!=null&& UserHelper.userInfo.nick_name!=null){
            binding.nickNameText.setText(UserHelper.userInfo.nick_name);
        }
        if(UserHelper.userInfo!=null){
            // Any stored age fills the field, since String.valueOf never returns empty text, so
            // next's emptiness check then passes without the picker being opened.
            binding.ageText.setText(String.valueOf(UserHelper.userInfo.age));
        }
        // Default selection; without it neither button would be selected and next would send 2.
        binding.maleButton.setSelected(true);
    }

    private void onNameEntered(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The cast holds because only the InputDialog built in nickNameLayout's handler routes
        // here.
        binding.nickNameText.setText(((InputDialog) dialog).getText());
    }
    private void onAgePicked(NumberPickDialog dialog, int pickedNumber) {
        // The picked number is stored as text and parsed again when next is pressed.
        binding.ageText.setText(String.valueOf(pickedNumber));
    }
    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }
        //android 6.0以上SDK的手机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reapplied on every resume after the window flags above are set.
            StatusBarHelper.applyStatusBarMode(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onEventReceived(EventWrapper event) {
        super.onEventReceived(event);
        if(event==null){
            return;
        }
        event.getEventCode();
    }
}
