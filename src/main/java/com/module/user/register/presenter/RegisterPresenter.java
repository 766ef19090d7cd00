/*
 * Sits between the server and a RegisterView for the question step. It registers itself as the
 * view's callback, loads the question list and keeps it. It then sends the answers that the view
 * has written into those same Question objects. Both requests share a Listener whose failure path
 * hides the loading view and shows a toast. onComplete sends only the questions already held when
 * it runs.
 */
package com.module.user.register.presenter;

import android.content.Intent;

import com.module.user.register.entity.Question;
import com.module.user.register.view.ShinyLabelActivity;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.EntityParser;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The question step: loads the registration questions into the view, and once the view reports
 * them answered saves the answers and opens the label step. Failures are toasted with the
 * server's text.
 */
public class RegisterPresenter implements RegisterContract.RegisterCallback {
    private final BaseActivity activity;
    private final RegisterContract.RegisterView view;
    /**
     * The list starts empty rather than null, so onComplete can iterate it even before loading
     * ends.
     */
    private List<Question> questions = new ArrayList<>();

    public RegisterPresenter(BaseActivity activity, RegisterContract.RegisterView view) {
        this.activity = activity;
        this.view = view;
        // Handing itself over here means the view holds its callback as soon as the presenter
        // exists.
        view.accept(this);
    }

    public void loadQuestions() {
        view.setLoading(true);
        ProtocolManager.getInstance().post("/user/register/questions", null, new Listener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                try {
                    // The body must be a JSON array of questions. Any parse error is turned into a
                    // network ApiError and sent down the shared failure path.
                    onQuestionsLoaded(new ArrayList<>(EntityParser.parseList(new JSONArray(entity.getBody()), Question.class)));
                } catch (Exception e) {
                    onFailure(new ApiError(ApiError.CODE_NETWORK, e.getMessage()));
                }
            }
        });
    }

    @Override
    public void onQuestionsLoaded(ArrayList<Question> questionList) {
        questions = questionList;
        view.setLoading(false);
        view.showQuestions(questionList);
    }

    /**
     * Answers go out as {"answers": {question id: choice}}; the server refuses a missing one.
     */
    @Override
    public void onComplete() {
        Map<String, String> answers = new HashMap<>();
        for (Question question : questions) {
            // Keys are question ids as strings, so id 7 with the answer "Yes" becomes "7": "Yes".
            answers.put(String.valueOf(question.id), question.answer);
        }
        view.setLoading(true);
        JSONObject params = new JSONObject(Collections.singletonMap("answers", new JSONObject(answers)));
        ProtocolManager.getInstance().post("/user/register/answers", params, new Listener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                activity.startActivity(new Intent(activity, ShinyLabelActivity.class));
                // Finishing this activity keeps Back from returning to the answered questions.
                activity.finish();
            }
        });
    }

    /**
     * Subclasses supply only onSuccess. Every failure hides the loading view and shows the error
     * text in a toast.
     */
    private abstract class Listener implements ResponseListener {
        @Override
        public void onFailure(ApiError error) {
            view.setLoading(false);
            activity.showToast(error.msg);
        }
    }
}
