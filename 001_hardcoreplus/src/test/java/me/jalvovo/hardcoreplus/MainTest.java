/*
 * Checks that loading the plugin through the StandinServer from the test class loader's plugin.yml
 * leaves exactly one registered listener, a ListenerEasymode.
 */
package me.jalvovo.hardcoreplus;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import me.jalvovo.hardcoreplus.listener.ListenerEasymode;

import org.junit.jupiter.api.Test;

import standin.StandinServer;

class MainTest {
    @Test
    void s1LoadedFromPluginYmlItRegistersTheEasyMode() throws Exception {
        StandinServer server = new StandinServer();
        server.load(getClass().getClassLoader());
        assertEquals(List.of(ListenerEasymode.class), server.listeners.stream().map(Object::getClass).toList());
    }
}
