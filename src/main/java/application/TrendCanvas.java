package application;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

/**
 * Trend graph of the statistics dialog. G.wlTrend holds one character a game, "1" a win and "0" a
 * loss, newest last; the line starts at the middle and steps up for a win and down for a loss.
 */
public class TrendCanvas extends Canvas {
	DialogStat statDlg;
	int dX = 5, dY = 3;			// Schritt je Spiel

	public TrendCanvas(DialogStat dlg) {
		// Fits the 225 x 89 trend panel below its title
		super(205, 55);
		statDlg = dlg;
	}

	public void drawGraph() {
		GraphicsContext gc = getGraphicsContext2D();
		String trend = statDlg.G.wlTrend;
		double w = getWidth(), h = getHeight(), y = h / 2;
		gc.clearRect(0, 0, w, h);
		gc.setStroke(Color.GRAY);
		gc.strokeLine(0, y, w, y);
		// Nur die neuesten Spiele, die in die Breite passen
		int first = Math.max(0, trend.length() - (int) (w / dX));
		for (int i = first; i < trend.length(); i++) {
			double x = (i - first) * dX, ny;
			if (trend.charAt(i) == '1') { gc.setStroke(Color.BLUE); ny = Math.max(1, y - dY); }
			else { gc.setStroke(Color.RED); ny = Math.min(h - 1, y + dY); }
			gc.strokeLine(x, y, x + dX, ny);
			y = ny;
		}
	}
}
