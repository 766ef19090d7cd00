/*
 * A mutable bean that mirrors one row of the users table. ownerId and userId together form the
 * row's key, and UserDatabase.saveUser overwrites ownerId with the owner it saves under.
 */
package com.sollelix.android.database.entity;

/**
 * A chat user as the local database keeps it for its owner (the logged-in user).
 */
public class CUser {
    private int ownerId;
    private int userId;
    private String name;
    private String avater;
    private int age;
    private int sex;

    public int getOwnerId() { return ownerId; }
    public void setOwnerId(int ownerId) { this.ownerId = ownerId; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvater() { return avater; }
    public void setAvater(String avater) { this.avater = avater; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
}
