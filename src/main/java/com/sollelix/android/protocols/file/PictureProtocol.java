/*
 * Posts a local file to "/file/upload" through ProtocolManager. The listener then gets either the
 * url of the UploadedFileEntity parsed from the reply or the ApiError as received. It is called
 * from inside the ResponseListener, on whatever thread that uses.
 */
package com.sollelix.android.protocols.file;

import com.sollelix.android.protocols.base.ApiError;
import com.sollelix.android.protocols.base.ProtocolManager;
import com.sollelix.android.protocols.base.ResponseListener;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.entity.UploadedFileEntity;
import com.sollelix.android.protocols.file.callback.PictureListener;

/**
 * Uploads a local picture; the listener gets the server's url of it.
 */
public class PictureProtocol {

    public void upload(String localPath, PictureListener listener) {
        ProtocolManager.getInstance().upload("/file/upload", localPath, new ResponseListener() {
            @Override
            public void onSuccess(ResultEntity entity) {
                // Only url reaches the listener; other reply fields are not passed on.
                listener.onSuccess(entity.getData(UploadedFileEntity.class).url);
            }

            @Override
            public void onFailure(ApiError error) {
                listener.onFailure(error);
            }
        });
    }
}
