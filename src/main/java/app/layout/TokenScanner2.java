package app.layout;

import app.codec.ContentWriter;
import app.codec.FloatBits;

/// Walks a sequence of [**ContentNode**] objects and splits their text into
/// runs of letters and digits, wide characters and other characters.
///
/// Nodes nested below the top level (depth > 0) and nodes under the last
/// block seen are skipped. Each call to [#advance()] stops at the next run
/// boundary; subclasses receive the characters through [#appendChar(char)]
/// and [#emitChar(char)].
public abstract class TokenScanner2 {
  /**
   * Run classes. NEUTRAL means no run has started; OFF, DONE and BLOCK runs are always one
   * position long.
   */
  final static int TW_NEUTRAL = 0;
  final static int TW_LETTER_DIGIT = 1;
  final static int TW_WIDE = 2;
  final static int TW_OFF = 3;
  final static int TW_DONE = 4;
  final static int TW_BLOCK = 5;

  public GroupShape2 rootNode;
  public int state = TW_NEUTRAL;
  public ContentWriter tokens;
  public ContentNode token;
  public GroupShape2 prevToken;
  public int charIndex;
  public int depth;
  public boolean finished;
  public BlockNode lastBlock;
  public int charClass;
  public boolean afterDigit;

  /// Creates a new scanner over the supplied nodes.
  ///
  /// @param tokens   The nodes to scan.
  /// @param rootNode  The initial root node.
  public TokenScanner2(final Iterable<ContentNode> tokens, final GroupShape2 rootNode) {
    this.tokens = new ContentWriter(tokens.iterator());
    this.rootNode = rootNode;
  }

  /// Advances the scanner to the next run boundary. Returns **false** once the
  /// input is exhausted and no run is pending.
  public boolean advance() {
    if (this.finished) {
      return false;
    }
    // On re-entry, the current position is still the one that ended the previous run. Its class
    // becomes the new state, so the next run starts with it.
    if ((token != null)) {
      if (isBreakToken()) {
        prevToken = rootNode;
        rootNode = (GroupShape2) token;
      }
      // A block token clears the root node, and prevToken keeps the root it replaced.
      if (token.type() == 5) {
        prevToken = rootNode;
        rootNode = null;
      }
      state = charClass;
      flushText();
    }
    for (; ; ) {
      // Steps to the next character in the same text node. The first character of a new node is at
      // index 0 and is not skipped. Once the index reaches the text length, the next pass reads a
      // new node.
      if ((token != null) && (token.type() == 21) && (charIndex < ((TextNode) token).text.length())) {
        charIndex++;
      } else {
        if (!tokens.hasNext()) {
          finished = true;
          // The last run is reported once here. After that, finished makes every call return
          // false.
          return hasPendingState();
        }
        token = (ContentNode) tokens.nextNode;
        charIndex = 0;
        switch (token.type()) {
          case 22:
            ++depth;
            break;
          case 23:
            --depth;
            onBlockClose();
            break;
          // A closing list token always calls onBlockClose, but it lowers depth only when the list
          // is not marked closed.
          case 24:
            if (!((ListNode) token).closed) {
              --depth;
              onBlockClose();
            } else {
              onBlockClose();
            }
            break;
          default:
            break;
        }
      }
      // Only top-level positions outside the last block are considered.
      if ((depth > 0)) {
        continue;
      }
      if ((lastBlock != null) && token.isUnder(lastBlock)) {
        continue;
      }
      int type = token.type();
      // Only type 5, type 8, type 28 and text with a character left at charIndex are candidates.
      // Type 28 only triggers onTokenBegin and is then passed over.
      if (!(type == 5 || type == 8 || (type != 21 ? type == 28 : charIndex < token.getText().length()))) {
        continue;
      }
      onTokenBegin();
      switch (token.type()) {
        case 5:
          charClass = TW_BLOCK;
          lastBlock = (BlockNode) token;
          // A pending run stops here so it is reported first. Otherwise the recursive call adopts
          // this token's class as the state, so the token forms a run of its own.
          return (hasPendingState() || advance());
        case 8:
          charClass = TW_DONE;
          afterDigit = false;
          return (hasPendingState() || advance());
        case 21:
          break;
        default:
          continue;
      }
      // The token is text.
      char ch = ((TextNode) token).text.charAt(charIndex);
      // These characters count as letters or digits.
      if ((ch == '\u001e') ||
          (ch == '\'') ||
          (ch == '\u00A0')) {
        charClass = TW_LETTER_DIGIT;
      }
      else {
        switch (ch) {
          case '.':
          case ',':
            // Joins the run only after a digit has been seen in it.
            charClass = afterDigit ? TW_LETTER_DIGIT : TW_OFF;
            break;
          case '-':
            // Hyphens count as letters or digits.
            charClass = TW_LETTER_DIGIT;
            break;
          default:
            if (Character.isLetterOrDigit(ch)) {
              charClass = TW_LETTER_DIGIT;
            }
            else if (FloatBits.isWideChar(ch)) {
              charClass = TW_WIDE;
            }
            else {
              charClass = TW_OFF;
            }
            break;
        }
      }

      // Update digit-tracking state before deciding whether the run ends.
      if (charClass != TW_LETTER_DIGIT) {
        afterDigit = false;
      } else if (Character.isDigit(ch)) {
        afterDigit = true;
      }

      boolean endsRun;
      switch (state) {
        case TW_LETTER_DIGIT:
          endsRun = (charClass != TW_LETTER_DIGIT);
          break;
        case TW_WIDE:
          endsRun = (charClass != TW_WIDE);
          break;
        case TW_OFF:
        case TW_DONE:
        case TW_BLOCK:
          endsRun = true;
          break;
        // The first character never ends a run.
        case TW_NEUTRAL:
        default:
          endsRun = false;
          break;
      }
      if (endsRun) {
        // The boundary character goes to appendChar, not emitChar. The next advance starts a new
        // run with its class.
        appendChar(ch);
        return true;
      }
      state = charClass;
      emitChar(ch);
    }
  }

  /// @return **true** if the current token has type 8.
  public final boolean isBreakToken() {
    return token.type() == 8;
  }

  /// @return **true** while a run is in progress.
  public final boolean hasPendingState() {
    return this.state != TW_NEUTRAL;
  }

  /// @return **true** if the current run was started by a type 8 token.
  public final boolean isStateDone() {
    return this.state == TW_DONE;
  }

  /// @return **true** if the current run was started by a block token.
  public final boolean isStateAlt() {
    return this.state == TW_BLOCK;
  }

  /// Called before each candidate position is processed.
  public void onTokenBegin() {
    // Default no-op.
  }

  /// Called when a closing token (type 23 or 24) is read.
  public void onBlockClose() {
    // Default no-op.
  }

  /// Called with the character that ends the current run; the scanner then
  /// stops at this boundary.
  /// @param c the character after the boundary.
  public abstract void appendChar(char c);

  /// Called with each character that does not end the current run.
  /// @param c the character.
  public abstract void emitChar(char c);

  /// Called at the start of each advance after a previous token was read.
  public abstract void flushText();

  public abstract boolean tryMatch();
}
