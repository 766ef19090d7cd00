package com.sollelix.android.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.common.utils.StringUtils;

/**
 * Entry from a push or a deep link. A push names its page's route in "enter_page_extra" and its
 * data in "enter_page_payload_extra" (JSON); a deep link such as
 * shiny://app/activity_message/chat?payload={"user_id":7} names them by path and query.
 */
public final class EnterPageHelper {
    public static final String PAGE = "enter_page_extra";
    public static final String PAYLOAD = "enter_page_payload_extra";

    /**
     * Opens the page the intent names, with its payload; false when it names none.
     */
    public static boolean handleIntent(Activity activity, Intent intent) {
        Uri link = intent.getData();
        String page = link != null ? link.getPath() : intent.getStringExtra(PAGE);
        if (StringUtils.isEmpty(page)) {
            return false;
        }
        ARouter.getInstance().build(page)
                .withString(PAYLOAD, link != null ? link.getQueryParameter("payload") : intent.getStringExtra(PAYLOAD))
                .navigation(activity);
        return true;
    }

    /**
     * The intent to the target screen, carrying the push or deep link along.
     */
    public static Intent buildIntent(Context context, Intent source, Class<?> target) {
        return new Intent(context, target).setData(source.getData()).putExtras(source);
    }
}
