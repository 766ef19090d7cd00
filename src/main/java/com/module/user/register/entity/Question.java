package com.module.user.register.entity;

import com.sollelix.android.protocols.base.BaseEntity;

import java.util.List;

/**
 * A registration question with its choices; answer holds the choice the user took.
 */
public class Question implements BaseEntity {
    public int id;
    public String title;
    public List<String> options;
    public String answer;
}
