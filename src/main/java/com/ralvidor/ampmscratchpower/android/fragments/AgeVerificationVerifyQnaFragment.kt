/*
 * Runs the question-and-answer step of age verification: it asks for up to three multiple-choice
 * questions, shows them with up to five radio buttons each, checks that every row has a choice,
 * and sends the chosen answers. The question fetch starts from onCreateView. Its result arrives as
 * a broadcast matched by getIntentFilter and handled by getBroadcastReceiver. The confirm button
 * drives the submit call, whose result is routed the same way. Each request toggles progressDialog
 * once after it starts, and each response handler toggles it once more. The question rows come
 * from questionsResponse, which submit later reads back to attach question and set ids.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.AgeVerificationActivity
import com.ralvidor.ampmscratchpower.android.api.AgeVerificationGetQuestionsCall
import com.ralvidor.ampmscratchpower.android.api.AgeVerificationSubmitAnswersCall
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.databinding.FragmentVerificationQnaBinding
import com.ralvidor.ampmscratchpower.android.helpers.toggleProgress
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationGetQuestionsResponse
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationQnaAnswer
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationQnaQuestion
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationSubmitAnswersRequest
import com.ralvidor.ampmscratchpower.android.views.AmpmRadioButton

class AgeVerificationVerifyQnaFragment : BaseFragment() {

    /**
     * Lazy, so the cast happens on first use; the hosting activity must be an
     * AgeVerificationActivity or this throws ClassCastException.
     */
    private val ageVerificationActivity: AgeVerificationActivity by lazy {
        activity as AgeVerificationActivity
    }

    private lateinit var binding: FragmentVerificationQnaBinding
    private lateinit var questions: Array<TextView>
    /**
     * Row i holds the answer buttons A to E for questions[i], and i is also the index into
     * questionsResponse.questions.
     */
    private lateinit var choices: Array<Array<AmpmRadioButton>>
    private var progressDialog: AlertDialog? = null

    /**
     * Only populateQuestions assigns this, so it must arrive before submit runs.
     */
    private lateinit var questionsResponse: AgeVerificationGetQuestionsResponse

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVerificationQnaBinding.inflate(inflater, container, false)

        binding.confirmButton.apply {
            setStyle(0)
            setMainTextOnly(R.string.confirm)
            setOnClickListener {
                // Submitting only after validate succeeds means each of the three rows sends
                // exactly one checked choice.
                if (validate()) {
                    submit()
                }
            }
        }

        questions = arrayOf(
            binding.question1,
            binding.question2,
            binding.question3
        )

        choices = arrayOf(
            arrayOf(
                binding.question1AnswerA,
                binding.question1AnswerB,
                binding.question1AnswerC,
                binding.question1AnswerD,
                binding.question1AnswerE
            ),
            arrayOf(
                binding.question2AnswerA,
                binding.question2AnswerB,
                binding.question2AnswerC,
                binding.question2AnswerD,
                binding.question2AnswerE
            ),
            arrayOf(
                binding.question3AnswerA,
                binding.question3AnswerB,
                binding.question3AnswerC,
                binding.question3AnswerD,
                binding.question3AnswerE
            )
        )

        // This runs on every onCreateView, so a recreated view fetches the questions again. It is
        // posted, so it asks once the receiver listens (BaseFragment.onResume) and the answer is heard.
        binding.root.post { getQuestionsRequest() }

        return binding.root
    }

    override fun getIntentFilter(): IntentFilter {
        val filter = IntentFilter()

        filter.addAction(AgeVerificationGetQuestionsCall.STATUS_FINISHED)
        filter.addAction(AgeVerificationGetQuestionsCall.STATUS_FAILED)

        filter.addAction(AgeVerificationSubmitAnswersCall.STATUS_FINISHED)
        filter.addAction(AgeVerificationSubmitAnswersCall.STATUS_FAILED)

        return filter
    }

    private fun getQuestionsRequest() {
        // Reuses the request the activity has cached rather than building one here.
        AgeVerificationGetQuestionsCall(ageVerificationActivity, ageVerificationActivity.cachedQnaRequest).execute()
        // The matching toggle comes from populateQuestions on success or from the STATUS_FAILED
        // branch of the receiver.
        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
    }

    private fun populateQuestions() {
        // The broadcast carries nothing used here; the questions are read from AmpmData instead.
        questionsResponse = AmpmData.getQuestionsResponse()

        questionsResponse.questions.forEachIndexed { questionIndex, questionItem ->
            if (questionIndex > 2) {
                return@forEachIndexed
            }

            questions[questionIndex].apply {
                text = questionItem.text.statement ?: ""
                visibility = View.VISIBLE
            }

            questionItem.answers.forEachIndexed { answerIndex, answerItem ->
                if (answerIndex > 4) return@forEachIndexed

                choices[questionIndex][answerIndex].apply {
                    setText(answerItem.text.statement ?: "")
                    visibility = View.VISIBLE
                    choiceId = answerItem.answerId
                    // Passes the other four buttons of the same row by wrapping around with modulo
                    // 5. For example, answerIndex 3 gives buttons 4, 0, 1 and 2. Buttons with no
                    // answer are included too.
                    setAlternativeButtons(
                        choices[questionIndex][(answerIndex + 1) % 5],
                        choices[questionIndex][(answerIndex + 2) % 5],
                        choices[questionIndex][(answerIndex + 3) % 5],
                        choices[questionIndex][(answerIndex + 4) % 5]
                    )
                }
            }
        }
        // Pairs with the toggle made in getQuestionsRequest.
        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
    }

    /**
     * Every row is checked, with no early exit, so each error view is refreshed on every press.
     * The method returns true only when all three rows have a checked button.
     */
    private fun validate(): Boolean {
        val errorViews = arrayOf(
            binding.question1Error,
            binding.question2Error,
            binding.question3Error
        )

        val questionValid = arrayOf(false, false, false)

        var errorIndex = 0

        errorViews.forEach {
            var choiceIndex = 0
            var valid = false

            // Stops at the first checked button; a row with none leaves valid false and shows its
            // error.
            while (choiceIndex < choices[errorIndex].size) {
                if (choices[errorIndex][choiceIndex].isChecked) {
                    it.visibility = View.GONE

                    valid = true

                    break
                }

                ++choiceIndex
            }

            if (!valid) {
                it.visibility = View.VISIBLE
            }

            questionValid[errorIndex] = valid

            ++errorIndex
        }

        return questionValid[0] && questionValid[1] && questionValid[2]
    }

    /**
     * Builds one question entry for each checked button. After validate, that is one entry per
     * row, in row order.
     */
    private fun submit() {
        val questions = ArrayList<AgeVerificationQnaQuestion>()

        var questionIndex = 0
        choices.forEach {
            it.forEach { choice ->
                if (choice.isChecked) {
                    val answer = AgeVerificationQnaAnswer()
                    answer.answer = choice.choiceId

                    val question = AgeVerificationQnaQuestion()
                    // Row position maps straight to the response's question list, so row 2 answers
                    // questionsResponse.questions[2].
                    question.questionId = questionsResponse.questions[questionIndex].questionId
                    // Each question carries a one-element answers array holding the chosen
                    // choiceId.
                    question.answers = Array<AgeVerificationQnaAnswer>(1) {
                        answer
                    }

                    questions.add(question)
                }
            }

            questionIndex++
        }

        val submitRequest = AgeVerificationSubmitAnswersRequest()
        // The ids tie the submitted answers to the question set that populateQuestions displayed.
        submitRequest.requestId = questionsResponse.requestId
        submitRequest.questionSetId = questionsResponse.questionSetId
        submitRequest.questions = questions.toTypedArray()

        AgeVerificationSubmitAnswersCall(ageVerificationActivity, submitRequest).execute()
        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        // Listens only for the four actions listed in getIntentFilter; any other action falls
        // through the when and does nothing.
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    AgeVerificationGetQuestionsCall.STATUS_FINISHED -> {
                        // No toggle here, because populateQuestions makes it after filling the
                        // views.
                        populateQuestions()
                    }

                    AgeVerificationGetQuestionsCall.STATUS_FAILED -> {
                        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
                        ageVerificationActivity.verificationFailed()
                    }

                    AgeVerificationSubmitAnswersCall.STATUS_FINISHED -> {
                        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
                        // Both submit outcomes close the progress first and then hand control back
                        // to the activity.
                        ageVerificationActivity.verificationSucceeded()
                    }

                    AgeVerificationSubmitAnswersCall.STATUS_FAILED -> {
                        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
                        ageVerificationActivity.verificationFailed()
                    }
                }
            }
        }
    }

}
