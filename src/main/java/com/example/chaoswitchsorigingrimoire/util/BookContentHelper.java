/*
 * Reads text and metadata out of writable and written book stacks as plain strings. getBookContent
 * picks a reader by item. Each reader walks the string list under "pages" in the stack's tag,
 * passes each page through stripJsonFormatting, and joins the non-empty pages with newlines. Title
 * and author come only from written books, and getContentSummary shortens getBookContent's result.
 * Null, empty and tagless stacks, and non-book stacks for the methods that check the item, give an
 * empty string instead of null.
 */
package com.example.chaoswitchsorigingrimoire.util;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class BookContentHelper {
    public static String getBookContent(ItemStack book) {
        if (book == null || book.m_41619_()) {
            return "";
        }

        // Any other item falls through to the empty string.
        if (book.m_41720_() == Items.f_42614_) {
            return getWritableBookContent(book);
        } else if (book.m_41720_() == Items.f_42615_) {
            return getWrittenBookContent(book);
        }

        return "";
    }

    /**
     * Empty pages are skipped before joining, so pages "a", "", "b" give "a\nb" with no blank
     * line. A tag without a pages list gives "".
     */
    private static String getWritableBookContent(ItemStack book) {
        CompoundTag tag = book.m_41783_();
        // 9 = list tag, 8 = string tag
        if (tag != null && tag.m_128425_("pages", 9)) {
            // Asking for string elements means a pages list holding another element type comes
            // back empty, so the result is "".
            ListTag pages = tag.m_128437_("pages", 8);
            StringBuilder content = new StringBuilder();

            for (int i = 0; i < pages.size(); i++) {
                String page = pages.m_128778_(i);
                if (page != null && !page.isEmpty()) {
                    String plainText = stripJsonFormatting(page);
                    if (content.length() > 0) {
                        content.append("\n");
                    }
                    content.append(plainText);
                }
            }

            return content.toString();
        }

        return "";
    }

    /**
     * This is the same page walk as the writable reader. Written-book pages are stored as JSON
     * text, which stripJsonFormatting reduces to their "text" value.
     */
    private static String getWrittenBookContent(ItemStack book) {
        CompoundTag tag = book.m_41783_();
        if (tag != null && tag.m_128425_("pages", 9)) {
            ListTag pages = tag.m_128437_("pages", 8);
            StringBuilder content = new StringBuilder();

            for (int i = 0; i < pages.size(); i++) {
                String page = pages.m_128778_(i);
                if (page != null && !page.isEmpty()) {
                    String plainText = stripJsonFormatting(page);
                    if (content.length() > 0) {
                        content.append("\n");
                    }
                    content.append(plainText);
                }
            }

            return content.toString();
        }

        return "";
    }

    /**
     * No item type is checked, so any stack whose tag has a pages list gives its first page,
     * stripped of JSON, even if that page is empty.
     */
    public static String getFirstPageContent(ItemStack book) {
        if (book == null || book.m_41619_()) {
            return "";
        }

        CompoundTag tag = book.m_41783_();
        if (tag != null && tag.m_128425_("pages", 9)) {
            ListTag pages = tag.m_128437_("pages", 8);
            if (pages.isEmpty()) {
                return "";
            }
            String firstPage = pages.m_128778_(0);
            return stripJsonFormatting(firstPage);
        }

        return "";
    }

    public static String getBookTitle(ItemStack book) {
        if (book == null || book.m_41619_()) {
            return "";
        }

        // Writable books and all other items give "" here, since only a written book is read for a
        // title.
        if (book.m_41720_() == Items.f_42615_) {
            CompoundTag tag = book.m_41783_();
            if (tag != null && tag.m_128425_("title", 8)) {
                return tag.m_128461_("title");
            }
        }

        return "";
    }

    public static String getBookAuthor(ItemStack book) {
        if (book == null || book.m_41619_()) {
            return "";
        }

        if (book.m_41720_() == Items.f_42615_) {
            CompoundTag tag = book.m_41783_();
            if (tag != null && tag.m_128425_("author", 8)) {
                return tag.m_128461_("author");
            }
        }

        return "";
    }

    // Returns the "text" value of a JSON page, read with Gson, or the input unchanged if none is found
    private static String stripJsonFormatting(String jsonText) {
        if (jsonText == null || jsonText.isEmpty()) {
            return "";
        }

        // Only text wrapped in braces is parsed. For example, {"text":"Hi"} gives Hi, while plain
        // Hi or a quoted JSON string is returned unchanged.
        if (jsonText.startsWith("{") && jsonText.endsWith("}")) {
            // Malformed JSON, or a "text" value that is an object, array or JSON null, throws. The
            // exception is logged at debug level and the raw page is returned.
            try {
                JsonElement text = JsonParser.parseString(jsonText).getAsJsonObject().get("text");
                if (text != null) {
                    return text.getAsString();
                }
            } catch (Exception e) {
                ChaosWitchsOriginGrimoire.LOGGER.debug("解析JSON文本失败: {}", e.getMessage());
            }
        }

        return jsonText;
    }

    /**
     * Uses the same item test that getBookContent uses to choose a reader.
     */
    public static boolean isBook(ItemStack stack) {
        return stack != null &&
                !stack.m_41619_() &&
                (stack.m_41720_() == Items.f_42614_ || stack.m_41720_() == Items.f_42615_);
    }

    public static boolean isWritableBook(ItemStack stack) {
        return stack != null &&
                !stack.m_41619_() &&
                stack.m_41720_() == Items.f_42614_;
    }

    public static boolean isWrittenBook(ItemStack stack) {
        return stack != null &&
                !stack.m_41619_() &&
                stack.m_41720_() == Items.f_42615_;
    }

    /**
     * maxLength counts the characters kept before the ellipsis. Content "abcdefghij" with
     * maxLength 4 gives "abcd...", which is 7 characters, and with maxLength 0 any non-empty
     * content gives just "...".
     */
    public static String getContentSummary(ItemStack book, int maxLength) {
        String content = getBookContent(book);

        if (content.isEmpty()) {
            return "";
        }

        if (content.length() <= maxLength) {
            return content;
        }

        return content.substring(0, maxLength) + "...";
    }
}
