package com.veltetro.lava.data.event;

import com.veltetro.lava.data.User;

import java.util.List;

/**
 * A party was edited. Only what changed is set: the new name, the new description or the
 * remaining members; the rest stays null.
 */
public class PartyUpdateEvent {
    private String name;
    private String desc;
    private List<User> users;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
