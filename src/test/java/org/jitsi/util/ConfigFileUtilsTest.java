package org.jitsi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests the check and sanitise jobs of ConfigFileUtils on temporary files.
 */
public class ConfigFileUtilsTest
{
    /**
     * Holds the temporary files of each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the given lines to a new temporary file.
     * @param lines The lines of the file.
     * @return The file written.
     * @throws IOException If the file cannot be written.
     */
    private File file(String... lines) throws IOException
    {
        File file = folder.newFile();
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    /**
     * Sanitises a file of the given lines into an output file.
     * @param output The output file.
     * @param lines The lines of the input file.
     * @return The lines of the output file.
     * @throws IOException If a file cannot be written or read.
     */
    private List<String> sanitise(File output, String... lines)
        throws IOException
    {
        ConfigFileUtils.sanitiseFile(file(lines), output);
        return Files.readAllLines(output.toPath());
    }

    /**
     * A file with a PASSWORD key is dirty; one without is clean.
     * @throws IOException If a file cannot be written.
     */
    @Test
    public void isDirtyTellsDirtyFromCleanFiles() throws IOException
    {
        assertTrue(ConfigFileUtils.isDirty(
            file("a.b.HOST=x", "a.b.USER_PASSWORD=secret", "a.b.PORT=1")));
        assertFalse(ConfigFileUtils.isDirty(file("a.b.HOST=x", "a.b.PORT=1")));
    }

    /**
     * Sanitising writes every other line, in order.
     * @throws IOException If a file cannot be written or read.
     */
    @Test
    public void sanitiseFileDropsPasswordLines() throws IOException
    {
        assertEquals(Arrays.asList("a.b.HOST=x", "a.b.PORT=1"),
            sanitise(new File(folder.getRoot(), "out"),
                "a.b.HOST=x", "a.b.USER_PASSWORD=secret", "a.b.PORT=1"));
    }

    /**
     * Only the key before the first '=' is tested; a line without '=' is
     * tested whole.
     * @throws IOException If a file cannot be written or read.
     */
    @Test
    public void onlyTheKeyBeforeTheFirstEqualsIsTested() throws IOException
    {
        assertEquals(Arrays.asList("name=PASSWORD", "key=a=b"),
            sanitise(new File(folder.getRoot(), "out"),
                "a.b.USER_PASSWORD=x=y", "name=PASSWORD", "key=a=b",
                "LONE_PASSWORD"));
    }

    /**
     * The match is case-sensitive and on the suffix only.
     * @throws IOException If a file cannot be written.
     */
    @Test
    public void matchIsCaseSensitiveAndSuffixOnly() throws IOException
    {
        assertFalse(ConfigFileUtils.isDirty(
            file("user.password=a", "PASSWORD_HINT=b")));
    }

    /**
     * Sanitising goes on after matches and replaces an existing output file.
     * @throws IOException If a file cannot be written or read.
     */
    @Test
    public void sanitiseGoesOnAfterMatchesAndReplacesOutput()
        throws IOException
    {
        assertEquals(Arrays.asList("c=3"),
            sanitise(file("old=1", "old=2", "old=3"),
                "a_PASSWORD=1", "b_PASSWORD=2", "c=3"));
    }

    /**
     * A missing input answers false and leaves an existing output untouched.
     * @throws IOException If a file cannot be written or read.
     */
    @Test
    public void missingInputIsCleanAndLeavesOutputUntouched()
        throws IOException
    {
        File missing = new File(folder.getRoot(), "missing");
        File output = file("keep=1");

        assertFalse(ConfigFileUtils.isDirty(missing));
        assertFalse(ConfigFileUtils.isDirty(null));
        ConfigFileUtils.sanitiseFile(missing, output);
        assertEquals(Arrays.asList("keep=1"),
            Files.readAllLines(output.toPath()));
    }
}
