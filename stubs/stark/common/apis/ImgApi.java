// Stand-in for the maker's framework (stark.common.apis, not served; its recognition server can't be had): plant and animal recognition as the nearest entries of a labelled colour table.
package stark.common.apis;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import cb.ResultCallback;
import stark.common.apis.base.ImgAnimalRet;
import stark.common.apis.base.ImgPlantRet;

public class ImgApi {

    private static final int CANDIDATES = 3;
    /**
     * Below this likeness the picture counts as showing none of the table's entries.
     */
    private static final double MIN_SCORE = 0.5;

    /**
     * Answers, on the main thread, with up to three plants best first, each with its likeness as
     * score; fails for a blank or missing picture, or one like no plant in the table.
     */
    public void identifyPlant(Context context, Bitmap bitmap, ResultCallback<List<ImgPlantRet>> callback) {
        ApiManager.runAsync("identifyPlant", () -> {
            List<ImgPlantRet> ret = new ArrayList<>();
            for (ColorSignature.Match m : match(bitmap, ColorSignature.PLANTS, "未识别到植物")) {
                ret.add(new ImgPlantRet(m.entry.name, m.score, m.entry.description));
            }
            return ret;
        }, callback);
    }

    /**
     * As identifyPlant, for animals.
     */
    public void identifyAnimal(Context context, Bitmap bitmap, ResultCallback<List<ImgAnimalRet>> callback) {
        ApiManager.runAsync("identifyAnimal", () -> {
            List<ImgAnimalRet> ret = new ArrayList<>();
            for (ColorSignature.Match m : match(bitmap, ColorSignature.ANIMALS, "未识别到动物")) {
                ret.add(new ImgAnimalRet(m.entry.name, m.score, m.entry.description));
            }
            return ret;
        }, callback);
    }

    private static List<ColorSignature.Match> match(Bitmap bitmap, ColorSignature.Entry[] table, String noneMsg) {
        List<ColorSignature.Match> ranked = ColorSignature.rank(table, ColorSignature.of(bitmap), CANDIDATES);
        if (ranked.isEmpty() || ranked.get(0).score < MIN_SCORE) throw new IllegalArgumentException(noneMsg);
        return ranked;
    }
}
