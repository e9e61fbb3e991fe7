package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.User;

import java.util.List;

/**
 * One party of a circle as the party list returns it. type 0 is a plain party, 1 a voice and
 * video party and 2 a player party.
 */
public class Party {
    private long id;
    private String name;
    private String cover_url;
    private int type;
    private List<User> latest_users;

    /** The party's chat box id. */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public int getType() {
        return type;
    }

    public List<User> getLatest_users() {
        return latest_users;
    }
}
