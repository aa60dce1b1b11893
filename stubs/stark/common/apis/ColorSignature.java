// Part of the stand-in for the maker's recognition server (not served): a picture's colour signature and the labelled table of plants and animals it is matched against.
package stark.common.apis;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ColorSignature {

    /**
     * One labelled entry: name, description, mean red, green, blue of the subject and the spread
     * (standard deviation) of its brightness, all 0 to 255.
     */
    static final class Entry {
        final String name;
        final String description;
        final float[] signature;

        Entry(String name, String description, float r, float g, float b, float spread) {
            this.name = name;
            this.description = description;
            this.signature = new float[]{r, g, b, spread};
        }
    }

    static final Entry[] PLANTS = {
            new Entry("玫瑰", "蔷薇科蔷薇属落叶灌木，茎上有皮刺，花多为红、粉、白色，常用于观赏和提取香精。", 190, 40, 60, 50),
            new Entry("郁金香", "百合科郁金香属多年生草本，鳞茎植物，花杯状，颜色丰富，春季开花。", 220, 70, 110, 60),
            new Entry("向日葵", "菊科向日葵属一年生草本，头状花序大，花盘随太阳转动，种子可食用和榨油。", 220, 180, 40, 55),
            new Entry("银杏", "银杏科银杏属落叶乔木，叶扇形，秋季变为金黄色，是现存最古老的树种之一。", 205, 190, 95, 35),
            new Entry("薰衣草", "唇形科薰衣草属多年生草本或小灌木，花序紫蓝色，有浓郁香气，可提取精油。", 140, 110, 190, 45),
            new Entry("龟背竹", "天南星科龟背竹属常绿攀援植物，叶片大，有羽状深裂和穿孔，是常见的室内观叶植物。", 50, 110, 50, 40),
            new Entry("绿萝", "天南星科麒麟叶属常绿藤本，叶片心形亮绿，耐阴，常作室内盆栽。", 100, 170, 70, 45),
            new Entry("仙人掌", "仙人掌科植物，茎肉质多浆，叶退化为刺，耐旱，多生于干旱地区。", 110, 140, 95, 30),
            new Entry("樱花", "蔷薇科李属植物，早春开花，花色粉白，花瓣先端有缺刻，是著名的观赏花木。", 240, 195, 210, 30),
            new Entry("荷花", "莲科莲属多年生水生草本，花大而艳丽，叶圆形挺出水面，地下茎称为藕。", 190, 150, 165, 65),
            new Entry("枫树", "槭树科槭属树木的通称，叶片掌状分裂，秋季变为红色或橙色。", 200, 90, 40, 50),
    };

    static final Entry[] ANIMALS = {
            new Entry("大熊猫", "熊科大熊猫属哺乳动物，体毛黑白相间，主要以竹子为食，是中国特有物种。", 120, 120, 115, 80),
            new Entry("斑马", "马科马属哺乳动物，身上有黑白相间的条纹，生活在非洲草原，群居。", 135, 135, 135, 100),
            new Entry("大象", "象科哺乳动物，体型巨大，皮肤灰色，有长鼻和象牙，是陆地上最大的动物。", 130, 125, 120, 30),
            new Entry("老虎", "猫科豹属大型猛兽，毛色橙黄并有黑色横纹，独居，善于游泳。", 190, 120, 50, 65),
            new Entry("狮子", "猫科豹属大型猛兽，毛色黄褐，雄狮有鬃毛，群居于非洲草原。", 190, 150, 90, 40),
            new Entry("金鱼", "鲤科鲫属观赏鱼，由鲫鱼培育而来，体色多为橙红，品种繁多。", 230, 115, 30, 45),
            new Entry("北极熊", "熊科熊属大型食肉动物，毛色白色，生活在北极地区，善于游泳，以海豹为主要食物。", 225, 225, 220, 25),
            new Entry("火烈鸟", "红鹳科鸟类，羽毛粉红色，腿和颈细长，常成群生活在盐湖和浅水区域。", 235, 130, 140, 45),
            new Entry("青蛙", "两栖纲无尾目动物，皮肤光滑多为绿色，善跳跃，捕食昆虫。", 80, 140, 50, 40),
            new Entry("乌鸦", "鸦科鸦属鸟类，全身羽毛黑色，聪明，杂食性，分布广泛。", 30, 30, 35, 20),
    };

    static final class Match {
        final Entry entry;
        /**
         * 1 for the same signature, 0 for signatures a distance of 1 or more apart (each of the
         * four values counted 0 to 1).
         */
        final double score;

        Match(Entry entry, double score) {
            this.entry = entry;
            this.score = score;
        }
    }

    private ColorSignature() {
    }

    /**
     * The signature of the middle of the picture (the middle 60% each way), where the subject
     * usually is.
     *
     * @throws IllegalArgumentException for no picture, or a blank one (all one colour)
     */
    static float[] of(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() < 8 || bitmap.getHeight() < 8) {
            throw new IllegalArgumentException("图片无法识别");
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int x0 = w / 5, y0 = h / 5, cw = w - 2 * x0, ch = h - 2 * y0;
        int steps = 64;
        double r = 0, g = 0, b = 0, lum = 0, lum2 = 0;
        int n = 0;
        for (int i = 0; i < steps; i++) {
            for (int j = 0; j < steps; j++) {
                int c = bitmap.getPixel(x0 + cw * i / steps, y0 + ch * j / steps);
                int cr = Color.red(c), cg = Color.green(c), cb = Color.blue(c);
                double y = 0.299 * cr + 0.587 * cg + 0.114 * cb;
                r += cr;
                g += cg;
                b += cb;
                lum += y;
                lum2 += y * y;
                n++;
            }
        }
        double mean = lum / n;
        float spread = (float) Math.sqrt(Math.max(0, lum2 / n - mean * mean));
        if (spread < 2f) throw new IllegalArgumentException("图片无法识别");
        return new float[]{(float) (r / n), (float) (g / n), (float) (b / n), spread};
    }

    /**
     * The {@code count} entries most like the signature, best first.
     */
    static List<Match> rank(Entry[] table, float[] signature, int count) {
        List<Match> list = new ArrayList<>();
        for (Entry entry : table) {
            double d = 0;
            for (int k = 0; k < 4; k++) {
                double diff = (entry.signature[k] - signature[k]) / 255.0;
                d += diff * diff;
            }
            list.add(new Match(entry, Math.max(0, 1 - Math.sqrt(d))));
        }
        Collections.sort(list, (a, b) -> Double.compare(b.score, a.score));
        return list.subList(0, Math.min(count, list.size()));
    }
}
