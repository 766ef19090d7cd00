/*
 * Marker type for models that BaseViewModel builds by reflection from its type argument.
 */
package com.sollelix.android.mvvm.base;

public interface BaseModel {
    // 实现类需提供无参构造方法，BaseViewModel 通过反射创建实例
}
