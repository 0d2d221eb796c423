/**
 * The AI's state: engaged is true while a strike is under way.
 */
public final class AiState {
    public boolean engaged = false;
}
