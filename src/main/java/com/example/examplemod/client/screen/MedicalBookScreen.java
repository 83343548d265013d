/*
 * A paged book viewer that shows one string per page from the pages list, with layout sized from
 * the screen each time m_7856_ runs. Every page change, whether from a button, an arrow key or the
 * mouse wheel, moves currentPage by one within bounds and then calls updateButtons so both buttons
 * match the new index. Rendering draws the framed page, a page counter and the current page's
 * text. The text is split on newlines and word-wrapped by wrapLine, which carries § format codes
 * onto continuation lines. On close, the current page index is passed to the onClose callback.
 */
package com.example.examplemod.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 医療の書 閲覧画面。
 * ベージュ地に濃い茶枠。ボタン・矢印キー・マウスホイールでページ送り。
 */
@OnlyIn(Dist.CLIENT)
public class MedicalBookScreen extends Screen {
    /**
     * Held as given; each entry is one page and may contain \n line breaks and § format codes.
     */
    private final List<String> pages;
    private int currentPage = 0;
    private int bookX, bookY, bookW, bookH;

    // ── カラーパレット ──
    private static final int BG_COLOR        = 0xFFF5E6C8;   // クリーム色ページ背景
    private static final int BORDER_COLOR    = 0xFF8B7355;   // 濃い茶色ボーダー
    private static final int BORDER_INNER    = 0xFFD4C4A0;   // 内側の明るいベージュ
    private static final int SHADOW_COLOR    = 0x40000000;   // 帳面シャドー
    private static final int TEXT_COLOR       = 0x3B2716;    // 濃い茶色の本文
    private static final int PAGE_NUM_COLOR   = 0x8B7355;    // 薄い茶色のページ番号
    private static final int BTN_BG           = 0xFF8B7355;  // ボタン枠：濃い茶色
    private static final int BTN_BG_HOVER     = 0xFFA08560;  // ボタンホバー：少し明るい茶
    private static final int BTN_BG_DISABLED  = 0xFFB8A88A;  // 無効時：薄い茶
    private static final int BTN_TEXT         = 0xFFF5E6C8;  // ボタン文字：クリーム
    private static final int BTN_TEXT_DIS     = 0xFFD4C4A0;  // 無効ボタン文字

    private Button prevButton;
    private Button nextButton;
    /**
     * Receives the page index showing at close, which a caller can pass back as startPage to
     * reopen at the same page.
     */
    private final java.util.function.IntConsumer onClose;

    public MedicalBookScreen(List<String> pages) {
        // Starts at page 0 with a callback that ignores the page.
        this(pages, 0, page -> {});
    }

    public MedicalBookScreen(List<String> pages, int startPage, java.util.function.IntConsumer onClose) {
        super(Component.m_237115_("gui.medicalmod.medical_book.title"));
        this.pages = pages;
        // Clamps startPage into 0..size-1, so 7 with five pages becomes 4 and -3 becomes 0. With
        // an empty list, min gives -1 and max lifts it to 0.
        this.currentPage = Math.max(0, Math.min(startPage, pages.size() - 1));
        this.onClose = onClose;
    }

    @Override
    protected void m_7856_() {
        // The book takes 80% of f_96543_ and f_96544_ and is centred; for 400×300 that gives
        // 320×240 at (40, 30).
        bookW = (int) (this.f_96543_ * 0.8);
        bookH = (int) (this.f_96544_ * 0.8);
        bookX = (this.f_96543_ - bookW) / 2;
        bookY = (this.f_96544_ - bookH) / 2;

        int btnW = 60;
        int btnH = 20;
        // Both buttons sit 30 px above the book's bottom edge, so their 20 px height ends 10 px
        // above it.
        int btnY = bookY + bookH - 30;

        // 前のページボタン
        prevButton = Button.m_253074_(
                Component.m_237115_("gui.medicalmod.medical_book.prev"),
                b -> {
                    if (currentPage > 0) currentPage--;
                    // Called after every change to currentPage so the enabled states match the new
                    // index.
                    updateButtons();
                })
                .m_252987_(bookX + 15, btnY, btnW, btnH)
                .m_253136_();

        // 次のページボタン
        nextButton = Button.m_253074_(
                Component.m_237115_("gui.medicalmod.medical_book.next"),
                b -> {
                    if (currentPage < pages.size() - 1) currentPage++;
                    updateButtons();
                })
                .m_252987_(bookX + bookW - btnW - 15, btnY, btnW, btnH)
                .m_253136_();

        this.m_142416_(prevButton);
        this.m_142416_(nextButton);
        updateButtons();
    }

    /**
     * Sets f_93623_ on each button from whether an earlier or later page exists; with one page or
     * none, both are false.
     */
    private void updateButtons() {
        prevButton.f_93623_ = currentPage > 0;
        nextButton.f_93623_ = currentPage < pages.size() - 1;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        // 帳面シャドー（右下に影）
        g.m_280509_(bookX + 3, bookY + 3, bookX + bookW + 3, bookY + bookH + 3, SHADOW_COLOR);

        // 外枠（濃い茶色）
        g.m_280509_(bookX, bookY, bookX + bookW, bookY + bookH, BORDER_COLOR);
        // 内側の明るいベージュの縁
        g.m_280509_(bookX + 2, bookY + 2, bookX + bookW - 2, bookY + bookH - 2, BORDER_INNER);
        // ページ背景
        g.m_280509_(bookX + 4, bookY + 4, bookX + bookW - 4, bookY + bookH - 4, BG_COLOR);

        // 上部の薄い影ストライプ
        g.m_280509_(bookX + 4, bookY + 4, bookX + bookW - 4, bookY + 6, 0x18000000);
        // 左端ストライプ
        g.m_280509_(bookX + 4, bookY + 4, bookX + 6, bookY + bookH - 4, 0x18000000);

        // ページ上部：ページ番号ラベル
        String pageStr = "ページ " + (currentPage + 1) + " / " + pages.size();
        int pageStrW = this.f_96547_.m_92895_(pageStr);
        g.m_280056_(this.f_96547_, pageStr, bookX + (bookW - pageStrW) / 2, bookY + 10, PAGE_NUM_COLOR, false);

        // 区切り線（ページ番号下）
        int lineY = bookY + 22;
        g.m_280509_(bookX + 20, lineY, bookX + bookW - 20, lineY + 1, BORDER_INNER);

        int textX = bookX + 20;
        int textY = bookY + 30;
        int textW = bookW - 40;
        // Leaves 38 px under the text area: the text ends at bookY + bookH - 38, which is 8 px
        // above the buttons' top at bookH - 30.
        int textH = bookH - 68;

        // Guards the empty-list case, where currentPage is 0 but there is no page to fetch.
        if (currentPage >= 0 && currentPage < pages.size()) {
            renderFormattedText(g, pages.get(currentPage), textX, textY, textW, textH);
        }

        // Called after the page layers so the buttons added in m_7856_ are drawn over them.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private void renderFormattedText(GuiGraphics g, String text, int x, int y, int maxWidth, int maxHeight) {
        // The -1 limit keeps trailing empty strings, so "a\n\n" yields three lines and its
        // trailing blank lines still add spacing.
        String[] lines = text.split("\n", -1);
        int currentY = y;
        // Each line advances two pixels more than f_92710_.
        int lineHeight = this.f_96547_.f_92710_ + 2;

        for (String line : lines) {
            // Stops once the next line would cross the bottom of the text area. The inner break
            // below only leaves one wrapped line's loop, and this check then ends the outer loop.
            if (currentY + lineHeight > y + maxHeight) break;

            // 空行は半分の高さだけ空ける
            if (line.isEmpty()) {
                // With lineHeight 11, a blank line advances 5 px because of integer division.
                currentY += lineHeight / 2;
                continue;
            }

            List<String> wrapped = wrapLine(line, maxWidth);
            for (String wrappedLine : wrapped) {
                if (currentY + lineHeight > y + maxHeight) break;
                g.m_280056_(this.f_96547_, wrappedLine, x, currentY, TEXT_COLOR, false);
                currentY += lineHeight;
            }
        }
    }

    /**
     * Measures one character at a time and breaks when the next character would exceed maxWidth.
     * It prefers to break at the last space, dropping that space, and otherwise breaks hard before
     * the overflowing character.
     */
    private List<String> wrapLine(String line, int maxWidth) {
        List<String> result = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        String activeFormat = "";
        int currentWidth = 0;

        int i = 0;
        while (i < line.length()) {
            // 書式コードは幅に数えず、折り返し後の行へ引き継ぐ
            if (line.charAt(i) == '§' && i + 1 < line.length()) {
                char code = line.charAt(i + 1);
                if (code == 'r' || code == 'R') {
                    activeFormat = "";
                } else {
                    // Codes accumulate, so "§a§l" gives activeFormat "§a§l" until an r or R clears
                    // it.
                    activeFormat += "§" + code;
                }
                // The code stays in the output so the renderer applies it, but it adds nothing to
                // currentWidth.
                current.append('§').append(code);
                i += 2;
                continue;
            }

            char c = line.charAt(i);
            int charW = this.f_96547_.m_92895_(String.valueOf(c));

            // The length check stops a single character wider than maxWidth from emitting an empty
            // line; that character is appended anyway.
            if (currentWidth + charW > maxWidth && current.length() > 0) {
                String currentStr = current.toString();
                int lastSpace = currentStr.lastIndexOf(' ');
                // The index must be above 0, so a space at the very start does not count and a
                // hard break is used instead.
                if (lastSpace > 0) {
                    String beforeSpace = currentStr.substring(0, lastSpace);
                    String afterSpace = currentStr.substring(lastSpace + 1);
                    result.add(beforeSpace);
                    // The carried text is prefixed with the active codes so styling continues. Its
                    // width is measured again because it is no longer zero.
                    current = new StringBuilder(activeFormat + afterSpace);
                    currentWidth = this.f_96547_.m_92895_(current.toString());
                } else {
                    result.add(currentStr);
                    current = new StringBuilder(activeFormat);
                    currentWidth = 0;
                }
            }

            current.append(c);
            currentWidth += charW;
            i++;
        }

        if (current.length() > 0) {
            result.add(current.toString());
        }

        // Always returns at least one entry, an empty string when nothing was collected.
        if (result.isEmpty()) {
            result.add("");
        }

        return result;
    }

    @Override
    public void m_7379_() {
        // Reports the page before the superclass close so the caller sees the final index.
        onClose.accept(currentPage);
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 69) { // E key
            // Goes through m_7379_ rather than the superclass so the onClose callback still runs.
            m_7379_();
            return true;
        }
        if (keyCode == 263) { // Left arrow
            if (currentPage > 0) { currentPage--; updateButtons(); }
            // Returns true even at the first or last page, so arrow keys never reach the
            // superclass.
            return true;
        }
        if (keyCode == 262) { // Right arrow
            if (currentPage < pages.size() - 1) { currentPage++; updateButtons(); }
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // A positive delta turns back a page and a negative one turns forward; at either end the
        // event falls through to the superclass.
        if (delta > 0 && currentPage > 0) {
            currentPage--;
            updateButtons();
            return true;
        }
        if (delta < 0 && currentPage < pages.size() - 1) {
            currentPage++;
            updateButtons();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }
}
