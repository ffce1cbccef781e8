// Makes the placeholder pictures under src/main/assets (run from the project root:
// java stubs/data/MakeAssets.java): the call-show pictures that LogDatabaseHelper's seed rows
// name (call_show_<type>_<n>.jpg, one solid colour per type, lighter with n) and the life-number
// icons that src/main/resources/lifenumber.txt names (one solid circle each, a hue per group).
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.imageio.ImageIO;

public class MakeAssets {
	public static void main(String[] args) throws Exception {
		File dir = new File("src/main/assets");
		dir.mkdirs();
		float[] typeHues = { 0.55f, 0.08f, 0.0f, 0.33f, 0.62f, 0.83f };
		for (int type = 1; type <= 6; type++)
			for (int n = 1; n <= 5; n++) {
				BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(Color.getHSBColor(typeHues[type - 1], 0.6f, 0.55f + 0.08f * n));
				g.fillRect(0, 0, 120, 160);
				g.dispose();
				ImageIO.write(image, "jpg", new File(dir, "call_show_" + type + "_" + n + ".jpg"));
			}
		int group = -1, item = 0;
		for (String line : Files.readAllLines(new File("src/main/resources/lifenumber.txt").toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.startsWith("[")) {
				group++;
				item = 0;
			} else if (line.length() > 0 && !line.startsWith("#") && line.split(":").length > 2) {
				BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = image.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.setColor(Color.getHSBColor(group * 0.14f, 0.65f, 0.95f - 0.05f * (item++ % 6)));
				g.fillOval(2, 2, 44, 44);
				g.dispose();
				ImageIO.write(image, "png", new File(dir, line.split(":")[2].replaceAll(" ", "")));
			}
		}
	}
}
