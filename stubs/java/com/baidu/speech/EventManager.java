package com.baidu.speech;

/** Stand-in for the Baidu speech SDK's EventManager (not served): takes commands, reports events. */
public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
