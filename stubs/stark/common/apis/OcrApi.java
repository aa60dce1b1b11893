// Stand-in for the maker's framework (stark.common.apis, not served; its OCR server can't be had): bank cards, identity cards and business licences read from the picture's text (tesseract, through com.stark.imgocr's OcrClient) by their labels.
package stark.common.apis;

import android.content.Context;
import android.graphics.Bitmap;

import com.stark.imgocr.api.OcrClient;
import com.stark.imgocr.api.OcrConfig;
import com.stark.imgocr.api.bean.OcrRetBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cb.ResultCallback;
import stark.common.apis.base.OcrBankCardRet;
import stark.common.apis.base.OcrBusinessLicenseRet;
import stark.common.apis.base.OcrIdCardRet;
import stark.common.apis.base.OcrWord;

public class OcrApi {

    private static final Pattern CARD_NUMBER = Pattern.compile("(?<!\\d)(?:\\d[ -]?){12,18}\\d(?!\\d)");
    private static final Pattern ID_NUMBER = Pattern.compile("(?<![0-9A-Za-z])\\d{17}[\\dXx](?![0-9A-Za-z])");
    private static final Pattern CREDIT_CODE = Pattern.compile("(?<![0-9A-Z])[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}(?![0-9A-Z])");
    private static final Pattern DATE = Pattern.compile("\\d{4}\\s*[.\\-/年]\\s*\\d{1,2}\\s*[.\\-/月]\\s*\\d{1,2}日?");
    private static final Pattern LONG_TERM = Pattern.compile("长期|long[- ]?term|permanent", Pattern.CASE_INSENSITIVE);

    private static final Map<String, String[]> ID_LABELS = new LinkedHashMap<>();
    private static final Map<String, String[]> LICENSE_LABELS = new LinkedHashMap<>();

    static {
        ID_LABELS.put("name", new String[]{"姓名", "Name"});
        ID_LABELS.put("gender", new String[]{"性别", "Gender", "Sex"});
        ID_LABELS.put("nation", new String[]{"民族", "Nationality", "Ethnicity", "Nation"});
        ID_LABELS.put("birth", new String[]{"出生", "Date of Birth", "Birth Date", "Birthday", "Birth", "DOB"});
        ID_LABELS.put("address", new String[]{"住址", "Address"});
        ID_LABELS.put("id", new String[]{"公民身份号码", "ID Number", "ID No.", "ID No"});
        ID_LABELS.put("org", new String[]{"签发机关", "Issuing Authority", "Issued By", "Authority"});
        ID_LABELS.put("valid", new String[]{"有效期限", "Valid Period", "Validity", "Valid Until", "Valid", "Expiry"});

        LICENSE_LABELS.put("company", new String[]{"名称", "Company Name", "Enterprise Name", "Name"});
        LICENSE_LABELS.put("type", new String[]{"类型", "Company Type", "Type"});
        LICENSE_LABELS.put("legal", new String[]{"法定代表人", "Legal Representative", "Legal Person"});
        LICENSE_LABELS.put("capital", new String[]{"注册资本", "Registered Capital", "Capital"});
        LICENSE_LABELS.put("established", new String[]{"成立日期", "Date of Establishment", "Established"});
        LICENSE_LABELS.put("term", new String[]{"营业期限", "Business Term", "Valid From", "Term"});
        LICENSE_LABELS.put("address", new String[]{"住所", "经营场所", "Address", "Domicile"});
        LICENSE_LABELS.put("scope", new String[]{"经营范围", "Business Scope", "Scope"});
        LICENSE_LABELS.put("code", new String[]{"统一社会信用代码", "Unified Social Credit Code", "Social Credit Code", "Credit Code"});
        LICENSE_LABELS.put("reg", new String[]{"注册号", "Registration Number", "Registration No.", "Registration No", "Reg. No."});
    }

    /**
     * Answers, on the main thread, with the card number (the run of 13 to 19 digits that passes
     * the Luhn check, else the longest) in groups of four, and the bank (the line naming a bank,
     * else the card scheme its first digits give); fails when the picture shows no card number.
     */
    public void identifyBankCard(Context context, Bitmap bitmap, ResultCallback<OcrBankCardRet> callback) {
        ApiManager.runAsync("identifyBankCard", () -> {
            List<String> lines = readLines(bitmap);
            String number = null;
            String numberLine = null;
            for (String line : lines) {
                Matcher m = CARD_NUMBER.matcher(line);
                while (m.find()) {
                    String digits = m.group().replaceAll("\\D", "");
                    boolean better = number == null || (luhn(digits) && !luhn(number))
                            || (luhn(digits) == luhn(number) && digits.length() > number.length());
                    if (better) {
                        number = digits;
                        numberLine = line;
                    }
                }
            }
            if (number == null) throw new IllegalArgumentException("未识别到银行卡号");
            String bank = null;
            for (String line : lines) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (!line.equals(numberLine) && (line.contains("银行") || lower.contains("bank"))) {
                    bank = line.trim();
                    break;
                }
            }
            if (bank == null) bank = scheme(number);
            return new OcrBankCardRet(bank, group(number));
        }, callback);
    }

    /**
     * Answers, on the main thread, with the fields of either side of an identity card, read by
     * their labels; the birth date and gender come from the 18-digit number when their labels are
     * missing. Fails when no field can be read.
     */
    public void identifyIdCard(Context context, Bitmap bitmap, ResultCallback<OcrIdCardRet> callback) {
        ApiManager.runAsync("identifyIdCard", () -> {
            List<String> lines = readLines(bitmap);
            Map<String, String> v = LabelReader.read(lines, ID_LABELS, new HashSet<>(Arrays.asList("address")));
            String id = findIn(lines, ID_NUMBER);
            if (id == null && v.containsKey("id")) id = v.get("id").replaceAll("\\s", "");
            if (id != null) id = id.toUpperCase(Locale.ROOT);
            String birth = v.get("birth");
            String gender = v.get("gender");
            if (id != null && id.matches("\\d{17}[\\dX]")) {
                if (birth == null) birth = id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
                if (gender == null) gender = (id.charAt(16) - '0') % 2 == 1 ? "男" : "女";
            }
            String[] period = period(v.get("valid"));
            if (v.isEmpty() && id == null) throw new IllegalArgumentException("未识别到身份证信息");
            OcrIdCardRet ret = new OcrIdCardRet();
            OcrIdCardRet.WordsResult r = ret.words_result;
            r.name = new OcrWord(v.get("name"));
            r.gender = new OcrWord(gender);
            r.nation = new OcrWord(v.get("nation"));
            r.birthDate = new OcrWord(birth);
            r.address = new OcrWord(v.get("address"));
            r.idNumber = new OcrWord(id);
            r.signOrg = new OcrWord(v.get("org"));
            r.startDate = new OcrWord(period[0]);
            r.endDate = new OcrWord(period[1]);
            return ret;
        }, callback);
    }

    /**
     * Answers, on the main thread, with the fields of a business licence read by their labels (the
     * credit code also as any 18-character code of that form); fails when no field can be read.
     */
    public void identifyBusinessLicense(Context context, Bitmap bitmap, ResultCallback<OcrBusinessLicenseRet> callback) {
        ApiManager.runAsync("identifyBusinessLicense", () -> {
            List<String> lines = readLines(bitmap);
            Map<String, String> v = LabelReader.read(lines, LICENSE_LABELS, new HashSet<>(Arrays.asList("address", "scope")));
            String code = findIn(lines, CREDIT_CODE);
            if (code == null) code = v.get("code");
            if (v.isEmpty() && code == null) throw new IllegalArgumentException("未识别到营业执照信息");
            OcrBusinessLicenseRet ret = new OcrBusinessLicenseRet();
            OcrBusinessLicenseRet.WordsResult r = ret.words_result;
            r.companyName = new OcrWord(v.get("company"));
            r.type = new OcrWord(v.get("type"));
            r.legalPerson = new OcrWord(v.get("legal"));
            r.registeredCapital = new OcrWord(v.get("capital"));
            r.dateOfEstablishment = new OcrWord(v.get("established"));
            r.validStartDate = new OcrWord(period(v.get("term"))[0]);
            r.address = new OcrWord(v.get("address"));
            r.businessScope = new OcrWord(v.get("scope"));
            r.socialCode = new OcrWord(code);
            r.idNumber = new OcrWord(v.get("reg"));
            return ret;
        }, callback);
    }

    private static List<String> readLines(Bitmap bitmap) throws IOException {
        List<String> lines = new ArrayList<>();
        for (OcrRetBean.Word word : new OcrClient(new OcrConfig(1, null, null)).recognize(bitmap)) {
            lines.add(word.getWords());
        }
        if (lines.isEmpty()) throw new IllegalArgumentException(OcrClient.MSG_NO_TEXT);
        return lines;
    }

    private static String findIn(List<String> lines, Pattern pattern) {
        for (String line : lines) {
            Matcher m = pattern.matcher(line);
            if (m.find()) return m.group();
        }
        return null;
    }

    /**
     * {start, end} of a period such as "2015.01.01-2035.01.01" or "2015年01月01日至长期"; the
     * whole text as start when it holds no date; nulls for no text.
     */
    private static String[] period(String text) {
        if (text == null) return new String[2];
        List<String> dates = new ArrayList<>();
        Matcher m = DATE.matcher(text);
        while (m.find()) dates.add(m.group().replaceAll("\\s", ""));
        if (dates.isEmpty()) return new String[]{text, null};
        String end = dates.size() > 1 ? dates.get(1) : null;
        Matcher longTerm = LONG_TERM.matcher(text);
        if (end == null && longTerm.find()) end = longTerm.group();
        return new String[]{dates.get(0), end};
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    private static String scheme(String number) {
        if (number.startsWith("62")) return "银联 (UnionPay)";
        if (number.startsWith("4")) return "VISA";
        if (number.matches("5[1-5].*") || number.matches("2[2-7].*")) return "MasterCard";
        if (number.matches("3[47].*")) return "American Express";
        if (number.startsWith("35")) return "JCB";
        return "未知银行";
    }

    private static String group(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) sb.append(' ');
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
