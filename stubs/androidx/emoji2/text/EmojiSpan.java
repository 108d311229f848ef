// Stand-in for emoji2's EmojiSpan: the span over an emoji's text.
package androidx.emoji2.text;
public class EmojiSpan {}
