/*
 * Tests how Main's five mode flags decide what onEnable registers: once through a plugin.yml load,
 * then by setting the private boolean fields by reflection on a fresh Main per case and reading
 * the server's listener classes afterwards.
 */
package me.jalvovo.hardcoreplus;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import me.jalvovo.hardcoreplus.listener.*;

import org.junit.jupiter.api.Test;

import standin.StandinServer;

class MainTest {
    final StandinServer server = new StandinServer();

    List<Class<?>> registered() {
        return server.listeners.stream().<Class<?>>map(Object::getClass).toList();
    }

    @Test
    void s2LoadedFromPluginYmlItRegistersThePossibleMode() throws Exception {
        server.load(getClass().getClassLoader());
        assertEquals(List.of(ListenerPossiblemode.class), registered());
    }

    @Test
    void s2TheNestedFlagsPickAtMostOneListener() throws ReflectiveOperationException {
        String[] names = {"isHardmode", "isHardmodePlus", "isHellmode", "isBabymode", "isPossiblemode"};
        // Each case pairs a five-digit string, one digit per entry of names in the same order,
        // with the expected class or null; "10111" sets every flag but isHardmodePlus and still
        // expects only ListenerHardmode, and "01100" expects no listener at all.
        Object[][] cases = {
            {"10000", ListenerHardmode.class}, {"11000", ListenerHardmodePlus.class}, {"11100", ListenerHellmode.class},
            {"10111", ListenerHardmode.class}, {"01100", null}, {"01111", ListenerEasymode.class},
            {"00001", ListenerPossiblemode.class}, {"00000", null}};
        for (Object[] c : cases) {
            // The server field outlives the loop, so listeners from the previous case must be
            // cleared first.
            server.listeners.clear();
            Main main = new Main();
            for (int i = 0; i < names.length; i++) {
                Field flag = Main.class.getDeclaredField(names[i]);
                flag.setAccessible(true);
                flag.set(main, ((String) c[0]).charAt(i) == '1');
            }
            main.onEnable();
            // The case string doubles as the failure message, so a mismatch names the failing flag
            // combination.
            assertEquals(c[1] == null ? List.of() : List.of(c[1]), registered(), (String) c[0]);
        }
    }
}
