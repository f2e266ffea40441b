/*
 * Starts NetworkTask with code 15 whenever an instance is constructed.
 */
package app.quiz;

import app.screen.NetworkTask;

public final class Launcher {


    public Launcher() {
        NetworkTask.getInstance().start(15);
    }
}
