package com.dordetor;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/** Drives a MIDlet in MicroEmulator's headless host the way a player does. */
public class Phone {
  public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

  /** Starts the MIDlet class as the phone does; record stores start empty, in memory. */
  public static void start(String midletClass) {
    Headless.main(new String[] {"--appclassloader", "system", midletClass});
  }

  public static void until(String what, long millis, BooleanSupplier done) {
    long end = System.currentTimeMillis() + millis;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end)
        fail("waited " + millis + " ms for " + what);
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  public static long timerThreads() {
    return Thread.getAllStackTraces().keySet().stream()
        .filter(t -> t.getName().startsWith("Timer-")).count();
  }

  public static Displayable current(MIDlet midlet) {
    return Display.getDisplay(midlet).getCurrent();
  }

  /** Waits until the screen shown is of the given type and returns it. */
  @SuppressWarnings("unchecked")
  public static <T> T shown(MIDlet midlet, Class<T> type, long millis) {
    until(type.getSimpleName() + " on screen", millis, () -> type.isInstance(current(midlet)));
    return (T) current(midlet);
  }

  /** Fires the screen's own command with this label through its own listener. */
  public static void command(Displayable screen, String label) {
    Vector<?> commands = (Vector<?>) call(screen, "getCommands");
    for (Object c : commands)
      if (((Command) c).getLabel().equals(label)) {
        ((CommandListener) call(screen, "getCommandListener")).commandAction((Command) c, screen);
        return;
      }
    fail("no command " + label + " on " + screen);
  }

  public static String text(Form form) {
    return ((StringItem) form.get(0)).getText();
  }

  public static void assertShows(String expected, Form form) {
    assertTrue(text(form), text(form).contains(expected));
  }

  /** Reads a field, private or static; target is the object, or its Class for a static field. */
  public static Object get(Object target, String name) {
    try {
      return field(target, name).get(target instanceof Class ? null : target);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public static void set(Object target, String name, Object value) {
    try {
      field(target, name).set(target instanceof Class ? null : target, value);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Calls a method, private or package-private, by name and argument count. */
  public static Object call(Object target, String name, Object... args) {
    Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
    for (; c != null; c = c.getSuperclass())
      for (Method m : c.getDeclaredMethods())
        if (m.getName().equals(name) && m.getParameterCount() == args.length) {
          try {
            m.setAccessible(true);
            return m.invoke(target instanceof Class ? null : target, args);
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
        }
    throw new IllegalArgumentException("no method " + name);
  }

  private static Field field(Object target, String name) throws NoSuchFieldException {
    Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
    for (; c != null; c = c.getSuperclass())
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      } catch (NoSuchFieldException e) {
      }
    throw new NoSuchFieldException(name);
  }
}
