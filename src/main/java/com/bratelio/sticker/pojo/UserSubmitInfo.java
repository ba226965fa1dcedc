package com.bratelio.sticker.pojo;

import java.util.List;

/** What the user told about themself: sex, age and favourite tags; null where not told. */
public class UserSubmitInfo {
    private Integer sex;
    private Integer age;
    private List<String> favorTags;

    public UserSubmitInfo(Integer sex, Integer age, List<String> favorTags) {
        this.sex = sex;
        this.age = age;
        this.favorTags = favorTags;
    }

    /** Takes what the newer info tells; keeps the rest. */
    public void checkAndFillInfo(UserSubmitInfo info) {
        if (info == null) {
            return;
        }
        if (info.sex != null) {
            sex = info.sex;
        }
        if (info.age != null) {
            age = info.age;
        }
        if (info.favorTags != null && !info.favorTags.isEmpty()) {
            favorTags = info.favorTags;
        }
    }

    public boolean isInfoEmpty() {
        return sex == null && age == null && (favorTags == null || favorTags.isEmpty());
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getAge() {
        return age;
    }

    public List<String> getFavorTags() {
        return favorTags;
    }
}
