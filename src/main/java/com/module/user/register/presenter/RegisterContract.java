/*
 * Groups the registration screen's two interfaces: a view, typed as Callback of RegisterCallback,
 * that shows questions and a loading state, and the callback, which reports completion or a loaded
 * question list.
 */
package com.module.user.register.presenter;

import com.sollelix.android.delegate.callback.Callback;
import com.module.user.register.entity.Question;

import java.util.ArrayList;
import java.util.List;

public final class RegisterContract {

    public interface RegisterView extends Callback<RegisterCallback> {

        void showQuestions(List<? extends Question> questions);

        void setLoading(boolean loading);
    }

    public interface RegisterCallback {
        void onComplete();

        void onQuestionsLoaded(ArrayList<Question> questionList);
    }
}
