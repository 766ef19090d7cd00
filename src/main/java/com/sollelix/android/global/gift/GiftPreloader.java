/*
 * Downloads gift icons into cache/gifts/<gift_id>. preload sets the flag and fetches the current
 * list. Every later list from GiftManager.loadGifts also goes through fetch, which does nothing
 * until the flag is set and otherwise runs one TaskManager task over the whole list.
 */
package com.sollelix.android.global.gift;

import android.content.Context;

import com.sollelix.android.common.helper.context.AppContextHelper;
import com.sollelix.android.common.manager.TaskManager;
import com.sollelix.android.protocols.base.ProtocolUrls;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * Fetches the gift icons into the cache dir (gifts/<gift_id>) once preloading was asked for and
 * the gift list is there; icons already fetched are kept.
 */
public final class GiftPreloader {
    private static volatile boolean requested;

    public static void preload() {
        requested = true;
        fetch(GiftManager.getInstance().getGifts());
    }

    public static File getIconFile(Context context, GiftResEntity gift) {
        return new File(context.getCacheDir(), "gifts/" + gift.gift_id);
    }

    static void fetch(List<GiftResEntity> gifts) {
        Context context = AppContextHelper.getContext();
        if (!requested) {
            return;
        }
        TaskManager.getInstance().execute(() -> {
            for (GiftResEntity gift : gifts) {
                File file = getIconFile(context, gift);
                // Files already on disk are skipped, so a changed icon under the same gift_id is
                // not downloaded again.
                if (file.exists()) {
                    continue;
                }
                try (InputStream in = new URL(ProtocolUrls.toFullUrl(gift.icon)).openStream()) {
                    // The gifts dir is made on demand; a failed download for one gift is logged
                    // and the loop moves on to the next.
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), in.readAllBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
