/*
 * Reads width, height, a bonus flag and speed from resourcePath starting at offset, then fills a
 * single option with a random value in 0..3 that differs from answer. The no-argument constructor
 * sets id to 196, and the other one passes the canvas to the base.
 */
import java.io.IOException;
import java.io.InputStream;

public final class QuestionLoader extends Level2
{
    public QuestionLoader()
    {
        id = 196;
    }

    public QuestionLoader(BowlingCanvas canvas)
    {
        super(canvas);
    }

    public final void loadData() throws IOException
    {
        InputStream is = ResourceArchive.open(resourcePath);
        // Skips offset bytes to reach this record, then reads four ints in a fixed order.
        is.skip(offset);
        width = DataReader.readInt(is);
        height = DataReader.readInt(is);
        hasBonus = DataReader.readInt(is) > 0;
        speed = DataReader.readInt(is);
        choiceCount = 1;
        options = new int[1];

        for (int j = 0; j < choiceCount; j++)
        {
            int k;

            // Draws from 0..3 until the value differs from answer and from every earlier option.
            // This ends only while choiceCount is at most 3.
            do
            {
                k = 1;
                // k = 1 accepts the draw, and any clash with answer or with an earlier option sets
                // it to 0 so the value is drawn again.
                options[j] = Foos.rand.nextInt(4);

                if (options[j] == answer)
                {
                    k = 0;
                }
                else
                {
                    for (int l = 0; l < j; l++)
                    {
                        if (options[j] == options[l])
                        {
                            k = 0;
                        }
                    }
                }
            }
            while (k == 0);
        }

        is.close();
    }
}
