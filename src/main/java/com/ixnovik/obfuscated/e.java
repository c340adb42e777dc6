package com.ixnovik.obfuscated;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 玩家登录状态（按玩家名）
 */
public class e {

    private static final Set<String> loggedInPlayers = ConcurrentHashMap.newKeySet();

    public static void loginPlayer(String playerName) {
        loggedInPlayers.add(playerName);
    }

    public static void logoutPlayer(String playerName) {
        loggedInPlayers.remove(playerName);
    }

    public static boolean isPlayerLoggedIn(String playerName) {
        return loggedInPlayers.contains(playerName);
    }
}
