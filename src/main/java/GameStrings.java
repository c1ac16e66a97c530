// The game's text table: GameScreen.getText(id) reads texts[id], and an id of bank 1
// (65536 + n) reads texts[167 + n]. Entries that nothing reads are empty.
public final class GameStrings {
    /**
     * The array holds 168 entries, indices 0 to 167, and each entry's index is its text id, so the
     * trailing index comments must stay in step: inserting or removing one element shifts every
     * later id, and empty entries keep unused positions filled. Java throws
     * ArrayIndexOutOfBoundsException for any index outside 0 to 167. Under the bank-1 rule, id
     * 65536 (n = 0) reads texts[167], the last entry. Some texts carry markers such as %U, %0U and
     * %1U. The table stores them as plain characters and leaves them for the caller to handle.
     */
    public static final String[] texts = {
            "", "", // 0-1
            "\u786e\u5b9a", // 2
            "\u8fd4\u56de", // 3
            "\u9009\u62e9", // 4
            "\u662f", // 5
            "\u5426", // 6
            "\u7ee7\u7eed", // 7
            "\u8df3\u8fc7", // 8
            "\u6682\u505c", // 9
            "\u9000\u51fa", // 10
            "\u83dc\u5355", // 11
            "\u5f00\u59cb", // 12
            "\u53d6\u6d88", // 13
            "", // 14
            "\u4e0b\u4e00\u9875", // 15
            "\u4e0a\u4e00\u9875", // 16
            "\u6253\u5f00", // 17
            "\u5173\u95ed", // 18
            "\u5220\u9664", // 19
            "", "", "", "", "", "", "", "", "", "", // 20-29
            "", "", "", "", "", "", "", "", "", "", // 30-39
            "", "", "", "", "", "", "", "", "", "", // 40-49
            "", "", "", "", "", "", "", "", "", "", // 50-59
            "", "", "", "", "", "", "", "", "", "", // 60-69
            "", "", "", "", "", "", "", "", "", "", // 70-79
            "", "", "", "", // 80-83
            "\u6e38\u620f\u8bb0\u5f55\u5df2\u5220\u9664\u3002", // 84
            "", "", "", "", "", "", "", "", "", "", // 85-94
            "", "", "", "", "", "", "", // 95-101
            "\u73a9\u5bb6%U\uff0c\u8bf7\u9009\u62e9\u89d2\u8272", // 102
            "\u5165\u95e8\u8bad\u7ec3", // 103
            "\u9761\u96fe\u82b1\u56ed", // 104
            "\u508d\u665a\u6d77\u8fb9", // 105
            "\u6811\u6797\u5c0f\u7ec3", // 106
            "\u4e5d\u70b9\u64cd\u573a", // 107
            "\u57ce\u5e02\u82b1\u56ed", // 108
            "\u8d5b\u4e8b\u7eb5\u6a2a", // 109
            "\u4e1b\u6797\u6df1\u5904", // 110
            "\u91ce\u5916\u6025\u8bad", // 111
            "\u516c\u56ed\u8d5b\u4e8b", // 112
            "\u7eda\u4e3d\u7ed3\u5c40", // 113
            "", "", "", "", "", "", "", "", "", // 114-122
            "\u63d0\u793a\uff1a\u6309\u952e4\u6216\u5de6\u3001\u952e6\u6216\u53f3\u8c03\u6574\u51fb\u7403\u65b9\u5411\uff0c\u5bf9\u51c6\u7403\u6d1e\u3002", // 123
            "\u63d0\u793a\uff1a\u6309\u4f4f5\u952e\u79ef\u805a\u529b\u91cf\uff0c\u677e\u5f005\u952e\u51fb\u7403\uff0c\u529b\u91cf\u8d8a\u5927\u7403\u98de\u5f97\u8d8a\u8fdc\u3002", // 124
            "\u63d0\u793a\uff1a\u63091\u952e\u30013\u952e\u30017\u952e\u30019\u952e\u53ef\u4ee5\u5411\u56db\u5468\u67e5\u770b\u5730\u56fe\u3002", // 125
            "\u63d0\u793a\uff1a\u6ce8\u610f\u5730\u9762\u7684\u5761\u5ea6\uff0c\u7403\u4f1a\u6cbf\u7740\u659c\u5761\u6eda\u52a8\u3002", // 126
            "\u63d0\u793a\uff1a\u6536\u96c6\u94b1\u5e01\u53ef\u4ee5\u589e\u52a0\u79ef\u5206\uff0c\u6bcf\u6536\u96c6\u4e00\u4e2a\u94b1\u5e01\u52a050\u5206\u3002", // 127
            "\u63d0\u793a\uff1a\u6746\u6570\u8d8a\u5c11\u79ef\u5206\u8d8a\u9ad8\uff0c1\u6746\u8fdb\u6d1e\u5f971000\u5206\uff0c2\u6746\u5f97800\u5206\u3002", // 128
            "\u63d0\u793a\uff1a\u7403\u6389\u51fa\u573a\u5730\u540e\uff0c\u4f1a\u56de\u5230\u8fd9\u4e00\u6746\u51fb\u7403\u524d\u7684\u4f4d\u7f6e\u3002", // 129
            "\u63d0\u793a\uff1a\u6bcf\u4e2a\u5730\u56fe\u6700\u591a\u53ea\u80fd\u51fb9\u6746\uff0c9\u6746\u4e4b\u5185\u4e0d\u80fd\u5c06\u7403\u51fb\u8fdb\u6d1e\uff0c\u53ea\u80fd\u5f97\u5230\u6536\u96c6\u94b1\u5e01\u7684\u79ef\u5206\u3002", // 130
            "\u63d0\u793a\uff1a\u7784\u51c6\u65f6\u7684\u865a\u7ebf\u662f\u7403\u7684\u9884\u8ba1\u8def\u7ebf\uff0c\u5229\u7528\u5b83\u6765\u5224\u65ad\u65b9\u5411\u548c\u529b\u91cf\u3002", // 131
            "\u606d\u559c\u4f60\u5b8c\u6210\u4e86\u6e38\u620f\u6559\u7a0b\uff01", // 132
            "\u6b22\u8fce\u6765\u5230\u9761\u96fe\u4e50\u56ed\uff01\u5148\u4ece\u5165\u95e8\u8bad\u7ec3\u5f00\u59cb\u5427\u3002", // 133
            "\u5df2\u968f\u673a\u9009\u62e9\u4e86\u4e00\u4e2a\u5730\u56fe\uff0c\u5f00\u59cb\u6311\u6218\u5427\uff01", // 134
            "\u606d\u559c\u901a\u8fc7\u672c\u573a\u5730\uff01\u4e0b\u4e00\u4e2a\u573a\u5730\u5df2\u7ecf\u5f00\u542f\u3002", // 135
            "\u79ef\u5206", // 136
            "\u6700\u4f73", // 137
            "\u606d\u559c\u4f60\u901a\u8fc7\u4e86\u5168\u90e8\u573a\u5730\uff01", // 138
            "\u65b0\u573a\u5730\uff1a", // 139
            "", "", "", "", // 140-143
            "\u83ab\u98de", // 144
            "\u8d3e\u8339", // 145
            "", "", "", // 146-148
            "\u4e00\u6746\u8fdb\u6d1e\uff01", // 149
            "\u53cc\u65b9\u79ef\u5206\u76f8\u540c\uff0c\u5e73\u5c40\uff01", // 150
            "\u7528\u4e86%0U\u6746\uff0c\u5f97\u5230%1U\u5206\u3002", // 151
            "", // 152
            "\u73a9\u5bb6%U\u83b7\u80dc\uff01", // 153
            "", "", // 154-155
            "\u73a9\u5bb6%U", // 156
            "\u8f6e\u5230\u73a9\u5bb6%U\u51fb\u7403\u3002", // 157
            "", "", "", "", "", // 158-162
            "\u6b22\u8fce\u6765\u5230\u6e38\u620f\u6559\u7a0b\uff01\u9996\u5148\u6765\u5b66\u4e60\u6309\u952e\u64cd\u4f5c\u3002", // 163
            "\u6309\u952e4\u6216\u5de6\uff0c\u51fb\u7403\u65f6\u4eba\u7269\u5411\u5de6\u8f6c\u3002", // 164
            "\u6309\u952e6\u6216\u53f3\uff0c\u51fb\u7403\u65f6\u4eba\u7269\u5411\u53f3\u8f6c\u3002", // 165
            "\u6309\u4f4f5\u952e\u79ef\u805a\u529b\u91cf\uff0c\u677e\u5f005\u952e\u51fb\u7403\u3002", // 166
            "\u6309\u952e\u5df2\u7ecf\u5b66\u4f1a\u4e86\uff0c\u63a5\u4e0b\u6765\u8fdb\u5165\u7ec3\u4e60\u573a\u5730\u3002" // 167
    };
}
