/*
 * Event with a message and restart flag; the default constructor gives an empty message and no
 * restart.
 */
package com.veltetro.lava.data.event;

public class OverdueSession {
    public String message;
    public boolean needRestart;

    public OverdueSession(){
        this(false,"");
    }

    public OverdueSession(boolean needRestart, String message){
        this.needRestart = needRestart;
        this.message = message;
    }
}
