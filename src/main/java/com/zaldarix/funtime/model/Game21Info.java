/*
 * Serializable snapshot holding a nested Game with rounds and timestamp, a state value and a list
 * of Game21Card entries.
 */
package com.zaldarix.funtime.model;

import java.io.Serializable;
import java.util.List;

public class Game21Info implements Serializable {
    /**
     * Inside this class the name Game means the nested Game21Info.Game below, not the model Game
     * class, because the nested name shadows it.
     */
    public Game game;
    public int state;
    public List<Game21Card> mics;

    public static class Game implements Serializable {
        public int rounds;
        public int timestamp;
    }
}
