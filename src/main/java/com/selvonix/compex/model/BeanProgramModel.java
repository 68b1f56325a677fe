/*
 * Holds one entry of the program list as a fixed value. The constructor sets an id, an int logo
 * resource, a title and a description, and the getters only return them.
 */
package com.selvonix.compex.model;

/**
 * 程序列表中的一个模式
 */
public class BeanProgramModel {
    private int id;
    private int logoRes;
    private String title;
    private String description;

    public BeanProgramModel(int id, int logoRes, String title, String description) {
        this.id = id;
        this.logoRes = logoRes;
        this.title = title;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public int getLogoRes() {
        return logoRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
