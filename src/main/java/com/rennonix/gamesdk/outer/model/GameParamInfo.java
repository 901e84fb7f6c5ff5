/*
 * Mutable holder for a game id, which is 0 until set. In the tests, initSDK writes the configured
 * id back into the instance it is given.
 */
package com.rennonix.gamesdk.outer.model;

public class GameParamInfo {

    private int gameId;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        return "GameParamInfo{gameId=" + gameId + '}';
    }
}
