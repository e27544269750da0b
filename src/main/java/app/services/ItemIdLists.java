/*
 * Maps a kind code from 0 to 28 to an ordered list of integer ids, building a fresh list on every
 * call, and codes outside that range get a default list. Many codes hold identical contents in
 * separate cases, so editing one case leaves the look-alikes unchanged. Every list here contains 2
 * and 4.
 */
package app.services;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ItemIdLists implements ItemIdSource {
    /**
     * Set only in the constructor and the sole input to idsForKind, so repeated calls on one
     * instance return equal lists.
     */
    public final int kind;

    public ItemIdLists(int kind) {
        this.kind = kind;
    }

    @Override
    public final List idsForKind() {
        // Most lists start 0, 2, 20, 14 (kinds 0, 1, 10 to 13, 16, 20 to 25, 28 and the default).
        // A second family starts 5, 12, 6, 2, 11 (kinds 2 to 5, 7 to 9 and 15).
        switch (this.kind) {
            case 0:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 16, 18, 21, 4, 8, 15});
            case 1:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 16, 4, 8, 15});
            case 2:
                // Kinds 2, 3, 7, 8, 9 and 15 return the same eleven ids. Kind 4 drops 7 and 13,
                // and kind 5 drops those too and adds 23 after 11.
                return CollectionsKt.listOf((Object[]) new Integer[]{5, 12, 6, 2, 11, 4, 7, 8, 13, 15, 19});
            case 3:
                return CollectionsKt.listOf((Object[]) new Integer[]{5, 12, 6, 2, 11, 4, 7, 8, 13, 15, 19});
            case 4:
                return CollectionsKt.listOf((Object[]) new Integer[]{5, 12, 6, 2, 11, 4, 8, 15, 19});
            case 5:
                return CollectionsKt.listOf((Object[]) new Integer[]{5, 12, 6, 2, 11, 23, 4, 8, 15, 19});
            case 6:
                return CollectionsKt.listOf((Object[]) new Integer[]{2, 11, 4, 8, 15});
            case 7:
                return CollectionsKt.listOf((Object[]) new Integer[]{5, 12, 6, 2, 11, 4, 7, 8, 13, 15, 19});
            case 8:
                return CollectionsKt.listOf((Object[]) new Integer[]{5, 12, 6, 2, 11, 4, 7, 8, 13, 15, 19});
            case 9:
                return CollectionsKt.listOf((Object[]) new Integer[]{5, 12, 6, 2, 11, 4, 7, 8, 13, 15, 19});
            case 10:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 4, 8, 15});
            case 11:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 16, 4, 8, 15});
            case 12:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 4, 18, 8, 15, 21});
            case 13:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 4, 8, 15});
            case 14:
                // Kind 14 gives only 2, 4, 8. It and kind 19 are the only lists without 15.
                return CollectionsKt.listOf((Object[]) new Integer[]{2, 4, 8});
            case 15:
                return CollectionsKt.listOf((Object[]) new Integer[]{5, 12, 6, 2, 11, 4, 7, 8, 13, 15, 19});
            case 16:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 4, 8, 15});
            case 17:
                return CollectionsKt.listOf((Object[]) new Integer[]{2, 4, 8, 15});
            case 18:
                return CollectionsKt.listOf((Object[]) new Integer[]{5, 6, 2, 4, 7, 8, 15, 19});
            case 19:
                return CollectionsKt.listOf((Object[]) new Integer[]{2, 4});
            case 20:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 16, 4, 8, 15});
            case 21:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 4, 8, 15});
            case 22:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 16, 18, 21, 4, 8, 15});
            case 23:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 16, 22, 4, 8, 15, 19});
            case 24:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 16, 9, 4, 8, 15});
            case 25:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 4, 8, 15});
            case 26:
                // Kind 26 has the same ids as kind 1 but puts 14 and 16 before 2 and 20. Kind 27
                // also adds 17, found in no other list.
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 14, 16, 2, 20, 4, 8, 15});
            case 27:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 14, 17, 16, 2, 20, 4, 8, 15});
            case 28:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 16, 4, 8, 15});
            // Any kind below 0 or above 28 lands here. For example, kind 30 gives 0, 2, 20, 14, 4,
            // 8, 15, the same as kinds 10, 13, 16, 21 and 25.
            default:
                return CollectionsKt.listOf((Object[]) new Integer[]{0, 2, 20, 14, 4, 8, 15});
        }
    }
}
