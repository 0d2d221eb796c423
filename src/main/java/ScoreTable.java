import java.io.DataInputStream;
import java.io.IOException;

/**
 * A ranking as the score server sends it: the player's rank and score, the overall list, then per
 * round its points, the player's attempts, best rank and best score, and the round's list. Lists
 * are entries of a name and a score. mode 0 or less is the personal-best view, else full lists.
 */
public final class ScoreTable {

    public static int mode = 0;

    private final int rank;
    private final int player;
    private final String[] names;
    private final int[] scores;
    private final int[][] rounds;
    private final String[][] roundNames;
    private final int[][] roundScores;

    /**
     * Reads ints and UTF strings: rank, player score, count, count x (name, score), round count,
     * then per round points, attempts, best rank, best score, count, count x (name, score).
     */
    public ScoreTable(DataInputStream in) throws IOException {
        rank = in.readInt();
        player = in.readInt();
        names = new String[in.readInt()];
        scores = new int[names.length];
        readList(in, names, scores);
        rounds = new int[in.readInt()][];
        roundNames = new String[rounds.length][];
        roundScores = new int[rounds.length][];
        for (int k = 0; k < rounds.length; k++) {
            rounds[k] = new int[] {in.readInt(), in.readInt(), in.readInt(), in.readInt()};
            roundNames[k] = new String[in.readInt()];
            roundScores[k] = new int[roundNames[k].length];
            readList(in, roundNames[k], roundScores[k]);
        }
    }

    private static void readList(DataInputStream in, String[] names, int[] scores) throws IOException {
        for (int i = 0; i < names.length; i++) {
            names[i] = in.readUTF();
            scores[i] = in.readInt();
        }
    }

    public int count() {
        return names.length;
    }

    /** The player's place in the list, from 1. */
    public int currentRank() {
        return rank;
    }

    public String getName(int i) {
        return names[i];
    }

    public int getScore(int i) {
        return scores[i];
    }

    public int playerScore() {
        return player;
    }

    public int roundCount() {
        return rounds.length;
    }

    /** The points of round k. */
    public int roundName(int k) {
        return rounds[k][0];
    }

    public int attempts(int k) {
        return rounds[k][1];
    }

    public int bestRank(int k) {
        return rounds[k][2];
    }

    public int bestScore(int k) {
        return rounds[k][3];
    }

    public int countAt(int k) {
        return roundNames[k].length;
    }

    /** The score at place pos of round k; 0 past the end of its list. */
    public int scoreAt(int k, int pos) {
        return pos < roundScores[k].length ? roundScores[k][pos] : 0;
    }

    public String nameAt(int k, int pos) {
        return roundNames[k][pos];
    }
}
