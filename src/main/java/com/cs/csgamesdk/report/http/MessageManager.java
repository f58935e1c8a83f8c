/*
 * Process-wide observer list: screens register a listener, and sendNotifyMessage passes each type
 * and value to every listener registered at that moment.
 */
package com.cs.csgamesdk.report.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the role's progress (1 level, 2 vip, 3 power) to the screens that watch it.
 */
public class MessageManager {

    public interface IMessageObserver {
        void onMessage(int type, String value);
    }

    private static MessageManager instance;
    private final List<IMessageObserver> observers = new ArrayList<>();

    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void addObserver(IMessageObserver observer) {
        // Adding the same observer twice is ignored, so it receives each message once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(IMessageObserver observer) {
        observers.remove(observer);
    }

    public void sendNotifyMessage(int type, String value) {
        // Loops over a copy, so an observer may remove itself or others inside onMessage without
        // breaking the loop; observers removed mid-delivery still get this message.
        for (IMessageObserver observer : new ArrayList<>(observers)) {
            observer.onMessage(type, value);
        }
    }

    public void deleteAllOberver() {
        observers.clear();
    }
}
