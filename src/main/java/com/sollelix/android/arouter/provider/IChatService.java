package com.sollelix.android.arouter.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IChatService extends IProvider {
    void startChat(int userId);
}
