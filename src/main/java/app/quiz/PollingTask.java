/*
 * Shows a logo screen, starts a network fetch through Launcher, then checks AppConfig.notice once
 * a second. On the 20th tick, on a non-empty notice, or when requestFailed is set, it cancels its
 * timer. An empty notice then brings a marquee screen, and any other notice brings a menu built
 * from its fields. The same object listens for menu choices: value "0" starts game "10", and any
 * other value is sent by SMS on the notice's channel together with the notice's token.
 */
package app.quiz;

import app.screen.SmsSender;
import app.text.AppConfig;
import app.text.LogoCanvas;
import app.text.MarqueeCanvas;
import app.text2.StringSplitter;
import menu.ItemSelectListener;
import menu.MenuBuilder;
import menu.MenuItem;
import bravaTro.main;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;

public final class PollingTask extends TimerTask implements ItemSelectListener {
    private String token;
    private main midlet;
    private Timer timer;
    private short duration;
    private Launcher textWorker;
    private String content;
    private String channel;

    public PollingTask(main midlet) {
        this.midlet = midlet;
    }

    public final void start() {
        Display.getDisplay(midlet).setCurrent(LogoCanvas.create(new QuestionCanvas("")));
        duration = 0;
        content = "";
        timer = new Timer();
        textWorker = new Launcher();
        // The first check comes after one second, then one every second. A TimerTask can be
        // scheduled only once, so a second start on the same object throws IllegalStateException.
        timer.schedule(this, 1000, 1000);
    }

    public final void onItemSelected(MenuItem item) {
        if (item.getValue().equals("0")) {
            midlet.startGame("10");
        } else {
            SmsSender.getInstance().send(channel, "01#".concat(token.concat("$").concat(item.getValue())));
        }
    }

    public final void run() {
        duration++;
        System.out.println("-->".concat(String.valueOf(duration)));
        content = AppConfig.notice;
        // Stops on the 20th tick, on a non-empty notice, or when requestFailed is set.
        if (duration == 20 || !content.equals("") || AppConfig.requestFailed) {
            if (content.equals("")) {
                Display.getDisplay(midlet).setCurrent(MarqueeCanvas.create(new QuestionCanvas(""), 15, this));
                System.out.println("ok2");
            } else {
                // The notice needs at least three '@' separators, giving token, channel, footer
                // text and menu items as fields 0 to 3.
                String[] fields = StringSplitter.split(content, "@");
                token = fields[0];
                channel = fields[1];
                String footerText = fields[2];
                String items = fields[3];
                QuestionCanvas footer = new QuestionCanvas(footerText);
                MenuBuilder builder = new MenuBuilder(0, 0x00000050, 0, 0, footer);
                builder.show(midlet, this, items, 0);
            }
            timer.cancel();
        }
    }
}
