package org.jitsi.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * ConfigFileUtils filters the content of configuration files.
 */
public class ConfigFileUtils
{

    /**
     * Used for checking to see if a file is dirty (contains any
     * problematic data).
     */
    static final String PASSWORD = "PASSWORD";

    /**
     * Tells us if a config file is dirty. Checks for known exclusions.
     * @param configFileToCheck The actual file to check.
     * @return If the file contains unsafe config data.
     */
    public static boolean isDirty(File configFileToCheck)
    {
        // A null output file selects check mode, so nothing is written.
        return sanitiseOrCheckFile(configFileToCheck, null);
    }

    /**
     * Sanitise the config file given and output the result to the new output
     * file.
     * @param configFileToSanitise The file to sanitise.
     * @param outputFile The resulting sanitised file.
     */
    public static void sanitiseFile(File configFileToSanitise, File outputFile)
    {
        sanitiseOrCheckFile(configFileToSanitise, outputFile);
    }

    /**
     * Sanitises the given file - filtering out any unwanted phrases.
     * @param inputFile The input file.
     * @param outputFile The output file which if null, will result in this
     * method acting in "check" mode instead.
     * @return Returns true if the source file was dirty.
     */
    private static boolean sanitiseOrCheckFile(File inputFile, File outputFile)
    {
        Logger sLog = Logger.getLogger(ConfigFileUtils.class);
        boolean writeOutput = (outputFile != null);

        sLog.debug(writeOutput ? "Sanitise file" : "Check file");

        boolean wasDirty = false;

        BufferedWriter outputBufferedWriter = null;
        BufferedReader inputBufferedReader = null;
        // A null or missing input returns false and leaves any existing output file untouched.
        if (inputFile != null && inputFile.exists())
        {
            if (writeOutput) {
                if (outputFile.exists()) {
                    sLog.warn("Need to delete old safe file");
                    outputFile.delete();
                }
            }

            String inputLine;
            try
            {
                inputBufferedReader =
                        new BufferedReader(new FileReader(inputFile));
                outputBufferedWriter =
                        writeOutput
                                ? new BufferedWriter(new FileWriter(outputFile))
                                : null;
                while ((inputLine = inputBufferedReader.readLine()) != null)
                {
                    // Only the key before the first '=' is tested, so values containing '=' stay
                    // intact, and a line with no '=' is tested whole. For example,
                    // "a.b.USER_PASSWORD=x=y" gives the key "a.b.USER_PASSWORD" and is dropped.
                    String parts[] = inputLine.split("=", 2);
                    // The match is case-sensitive and suffix-only, so "password" in lowercase or
                    // "PASSWORD_HINT" is not treated as dirty.
                    if (parts[0].endsWith(PASSWORD))
                    {
                        sLog.warn("Dirty config found: " + parts[0]);
                        wasDirty = true;
                        if (!writeOutput)
                        {
                            // In check mode one match settles the answer, but in sanitise mode
                            // reading must go on so the remaining lines are still copied.
                            break;
                        }
                    }
                    else
                    {
                        if (writeOutput)
                        {
                            outputBufferedWriter.write(inputLine);
                            outputBufferedWriter.newLine();
                        }
                    }
                }
            }
            catch (FileNotFoundException e)
            {
                sLog.error("Cannot find config file to include", e);
            }
            catch (IOException e)
            {
                sLog.error("Cannot read or write config to include", e);
            }
            finally
            {
                if (inputBufferedReader != null)
                {
                    try
                    {
                        inputBufferedReader.close();
                    }
                    catch (IOException e)
                    {
                        sLog.error("Cannot close input config file", e);
                    }
                }
                if (outputBufferedWriter != null)
                {
                    try
                    {
                        outputBufferedWriter.close();
                    }
                    catch (IOException e)
                    {
                        sLog.error("Cannot close sanitised config file", e);
                    }
                }
            }
        }
        else
        {
            sLog.error("Failed to find input config file: " + inputFile);
        }
        // After a read or write error this reflects only the lines read so far, and the output
        // file may be partial.
        return wasDirty;
    }
}
