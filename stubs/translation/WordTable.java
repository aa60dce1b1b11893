// Part of the stand-in for the maker's translation server (not served): the word table that translation.Translator translates with.
package translation;

/**
 * One row a meaning, one column a language in LanCode order without AUTO: zh, en, jp, kor, fra,
 * de, spa, it, pt, ru. A cell may hold several forms split by "/"; the first is the one written.
 */
final class WordTable {

    static final String[][] ROWS = {
            {"你好", "hello/hi", "こんにちは", "안녕하세요", "bonjour", "hallo", "hola", "ciao", "olá", "привет"},
            {"再见", "goodbye/bye", "さようなら", "안녕히 가세요", "au revoir", "auf Wiedersehen", "adiós", "arrivederci", "adeus", "до свидания"},
            {"谢谢", "thank you/thanks", "ありがとう", "감사합니다", "merci", "danke", "gracias", "grazie", "obrigado", "спасибо"},
            {"欢迎", "welcome", "ようこそ", "환영합니다", "bienvenue", "willkommen", "bienvenido", "benvenuto", "bem-vindo", "добро пожаловать"},
            {"请", "please", "ください", "제발", "s'il vous plaît", "bitte", "por favor", "per favore", "por favor", "пожалуйста"},
            {"是", "yes", "はい", "네", "oui", "ja", "sí", "sì", "sim", "да"},
            {"不", "no", "いいえ", "아니요", "non", "nein", "no", "no", "não", "нет"},
            {"好", "good", "良い", "좋은", "bon", "gut", "bueno", "buono", "bom", "хороший"},
            {"早上", "morning", "朝", "아침", "matin", "Morgen", "mañana", "mattina", "manhã", "утро"},
            {"夜晚", "night", "夜", "밤", "nuit", "Nacht", "noche", "notte", "noite", "ночь"},
            {"今天", "today", "今日", "오늘", "aujourd'hui", "heute", "hoy", "oggi", "hoje", "сегодня"},
            {"时间", "time", "時間", "시간", "temps", "Zeit", "tiempo", "tempo", "tempo", "время"},
            {"世界", "world", "世界", "세계", "monde", "Welt", "mundo", "mondo", "mundo", "мир"},
            {"朋友", "friend", "友達", "친구", "ami", "Freund", "amigo", "amico", "amigo", "друг"},
            {"爱", "love", "愛", "사랑", "amour", "Liebe", "amor", "amore", "amor", "любовь"},
            {"水", "water", "水", "물", "eau", "Wasser", "agua", "acqua", "água", "вода"},
            {"食物", "food", "食べ物", "음식", "nourriture", "Essen", "comida", "cibo", "comida", "еда"},
            {"书", "book", "本", "책", "livre", "Buch", "libro", "libro", "livro", "книга"},
            {"文档", "document", "文書", "문서", "document", "Dokument", "documento", "documento", "documento", "документ"},
            {"文件", "file", "ファイル", "파일", "fichier", "Datei", "archivo", "file", "arquivo", "файл"},
            {"图片", "picture/image/photo", "写真", "사진", "image", "Bild", "imagen", "immagine", "imagem", "изображение"},
            {"文本", "text", "テキスト", "텍스트", "texte", "Text", "texto", "testo", "texto", "текст"},
            {"名字", "name", "名前", "이름", "nom", "Name", "nombre", "nome", "nome", "имя"},
            {"语言", "language", "言語", "언어", "langue", "Sprache", "idioma", "lingua", "idioma", "язык"},
            {"猫", "cat", "猫", "고양이", "chat", "Katze", "gato", "gatto", "gato", "кошка"},
            {"狗", "dog", "犬", "개", "chien", "Hund", "perro", "cane", "cachorro", "собака"},
            {"房子", "house", "家", "집", "maison", "Haus", "casa", "casa", "casa", "дом"},
            {"汽车", "car", "車", "자동차", "voiture", "Auto", "coche", "macchina", "carro", "машина"},
            {"城市", "city", "都市", "도시", "ville", "Stadt", "ciudad", "città", "cidade", "город"},
            {"学校", "school", "学校", "학교", "école", "Schule", "escuela", "scuola", "escola", "школа"},
            {"工作", "work", "仕事", "일", "travail", "Arbeit", "trabajo", "lavoro", "trabalho", "работа"},
            {"钱", "money", "お金", "돈", "argent", "Geld", "dinero", "soldi", "dinheiro", "деньги"},
            {"电话", "phone/telephone", "電話", "전화", "téléphone", "Telefon", "teléfono", "telefono", "telefone", "телефон"},
            {"电脑", "computer", "コンピューター", "컴퓨터", "ordinateur", "Computer", "ordenador", "computer", "computador", "компьютер"},
            {"太阳", "sun", "太陽", "태양", "soleil", "Sonne", "sol", "sole", "sol", "солнце"},
            {"月亮", "moon", "月", "달", "lune", "Mond", "luna", "luna", "lua", "луна"},
            {"树", "tree", "木", "나무", "arbre", "Baum", "árbol", "albero", "árvore", "дерево"},
            {"花", "flower", "花", "꽃", "fleur", "Blume", "flor", "fiore", "flor", "цветок"},
            {"红色", "red", "赤", "빨간색", "rouge", "rot", "rojo", "rosso", "vermelho", "красный"},
            {"绿色", "green", "緑", "초록색", "vert", "grün", "verde", "verde", "verde", "зелёный"},
            {"蓝色", "blue", "青", "파란색", "bleu", "blau", "azul", "blu", "azul", "синий"},
            {"大", "big/large", "大きい", "큰", "grand", "groß", "grande", "grande", "grande", "большой"},
            {"小", "small/little", "小さい", "작은", "petit", "klein", "pequeño", "piccolo", "pequeno", "маленький"},
            {"新", "new", "新しい", "새로운", "nouveau", "neu", "nuevo", "nuovo", "novo", "новый"},
            {"旧", "old", "古い", "오래된", "vieux", "alt", "viejo", "vecchio", "velho", "старый"},
            {"我们", "we", "私たち", "우리", "nous", "wir", "nosotros", "noi", "nós", "мы"},
            {"我", "I", "私", "나", "je", "ich", "yo", "io", "eu", "я"},
            {"你", "you", "あなた", "당신", "vous", "du", "tú", "tu", "você", "ты"},
            {"和", "and", "と", "그리고", "et", "und", "y", "e", "e", "и"},
            {"扫描", "scan", "スキャン", "스캔", "scanner", "scannen", "escanear", "scansionare", "digitalizar", "сканировать"},
            {"翻译", "translate/translation", "翻訳", "번역", "traduire", "übersetzen", "traducir", "tradurre", "traduzir", "переводить"},
            {"打开", "open", "開く", "열다", "ouvrir", "öffnen", "abrir", "aprire", "abrir", "открыть"},
            {"关闭", "close", "閉じる", "닫다", "fermer", "schließen", "cerrar", "chiudere", "fechar", "закрыть"},
            {"保存", "save", "保存", "저장", "enregistrer", "speichern", "guardar", "salvare", "salvar", "сохранить"},
            {"删除", "delete", "削除", "삭제", "supprimer", "löschen", "eliminar", "eliminare", "excluir", "удалить"},
            {"复制", "copy", "コピー", "복사", "copier", "kopieren", "copiar", "copiare", "copiar", "копировать"},
    };

    private WordTable() {
    }
}
