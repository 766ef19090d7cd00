/*
 * Builds one radio group per question and writes each tap straight into the tapped question's
 * answer field. Creating the presenter both wires the submit callback and starts the question
 * load. Submit then has the presenter send those same Question objects, and the loading view is
 * shown or hidden as the presenter asks.
 */
package com.module.user.register.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.module.user.R;
import com.module.user.register.entity.Question;
import com.module.user.register.presenter.RegisterContract;
import com.module.user.register.presenter.RegisterPresenter;
import com.sollelix.android.delegate.BaseActivity;

import java.util.List;

/**
 * Second registration step: one choice per question. A tap on a choice records it, and submit
 * hands the answers to the presenter, which saves them and opens ShinyLabelActivity.
 */
public class ShinyAnswerActivity extends BaseActivity implements RegisterContract.RegisterView {
    private RegisterContract.RegisterCallback callback;
    private LinearLayout questionList;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_user_activity_answer);
        questionList = findViewById(R.id.question_list);
        loadingView = findViewById(R.id.question_loading);
        // callback is read only when the button is tapped, which is after the presenter's
        // constructor has set it through accept.
        findViewById(R.id.question_submit).setOnClickListener(v -> callback.onComplete());
        new RegisterPresenter(this, this).loadQuestions();
    }

    @Override
    public void accept(RegisterContract.RegisterCallback value) {
        callback = value;
    }

    @Override
    public void showQuestions(List<? extends Question> questions) {
        for (Question question : questions) {
            // Each question gets its own group, so checking one choice unchecks only the other
            // choices of that question.
            RadioGroup group = new RadioGroup(this);
            TextView title = new TextView(this);
            title.setText(question.title);
            group.addView(title);
            for (String option : question.options) {
                RadioButton button = new RadioButton(this);
                button.setText(option);
                // A later tap in the same group overwrites the answer. A question never tapped
                // keeps the answer it was parsed with.
                button.setOnClickListener(v -> question.answer = option);
                group.addView(button);
            }
            questionList.addView(group);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the indicator gives up its space when hidden.
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
