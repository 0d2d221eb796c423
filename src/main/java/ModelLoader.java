/*
 * Reads a model name, a texture name and a mirror flag from the resource at dataPath, then builds
 * a Model through Assets.loader from the /models/ and /tex/ paths and scales it evenly. dataPath
 * must be set before load runs. buildModel can be called again later to rebuild the model, and
 * picks the posed variant when replace is true.
 */
import java.io.InputStream;

public class ModelLoader
{
    protected Model model = null;
    protected String modelName = "";
    protected String textureName = "";
    protected String dataPath = "";
    protected boolean loaded = false;
    protected boolean mirrored = true;

    public ModelLoader()
    {
        loaded = false;
    }

    public void load(Scene2 scene)
    {
        try
        {
            InputStream stream = ResourceArchive.open(dataPath);
            modelName = DataReader.readString(stream);
            textureName = DataReader.readString(stream);
            mirrored = DataReader.readInt(stream) != 0;
            stream.close();
        }
        catch (Exception exception)
        {
        }

        // Read failures are swallowed, so the model is built from whatever names were read or held
        // before, and loaded is still set.
        buildModel(false);
        loaded = true;
    }

    public final void buildModel(boolean replace)
    {
        if (!replace)
        {
            // A non-mirrored model passes an extra true to the loader, while a mirrored one uses
            // the shorter call.
            if (!mirrored)
                model = Assets.loader.loadModel("/models/" + modelName, "/tex/" + textureName, true);
            else
                model = Assets.loader.loadModel("/models/" + modelName, "/tex/" + textureName);
        }
        else if (!mirrored)
            model = Assets.loader.loadPosed("/models/" + modelName, "/tex/" + textureName, true);
        else
            model = Assets.loader.loadPosed("/models/" + modelName, "/tex/" + textureName);

        // One factor scales all three axes and sits just above GameConfig.scale; for example, a
        // scale of 1.0 gives 1.01.
        model.scale(GameConfig.scale + 0.01F, GameConfig.scale + 0.01F, GameConfig.scale + 0.01F);
    }
}
