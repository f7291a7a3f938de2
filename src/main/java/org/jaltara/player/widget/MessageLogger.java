/*
 * Interface for logging a tag with two levels and any number of message parts.
 */
package org.jaltara.player.widget;

public interface MessageLogger {
    void log(int level,String tag,int messageLevel,Object... strings);
}
